/*
 * Describes one expandable bank card info row for a node-based adapter: icon ids, a title, detail
 * text with a hint, a privacy flag and optional child nodes.
 */
package com.garlero.box.common.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.res.R

/**
 * iconIdSelected defaults to iconId, so omitting it makes both ids equal.
 */
data class BankcardInfoMainItemBean(val iconId: Int,
                                    val iconIdSelected: Int=iconId,
                                    var title: String,
                                    var detail: String? = null,
                                    var detailHint: String? = BaseApplication.context.getString(R.string.common_wait_input),
                                    val visiblePrivate: Boolean = false,

                                    override val childNode: MutableList<BaseNode>? = null
) : BaseExpandNode()
