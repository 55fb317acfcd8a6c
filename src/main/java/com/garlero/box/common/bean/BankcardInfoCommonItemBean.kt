package com.garlero.box.common.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.res.R

/**
 * 普通信息item
 */
data class BankcardInfoCommonItemBean(var title: String = BaseApplication.context.getString(R.string.common_field_new),
                                      var detail: String? = null,
                                      var detailHint: String? = BaseApplication.context.getString(R.string.common_wait_input),
                                      var visibleDelete: Boolean = true,
                                      override val childNode: MutableList<BaseNode>? = null
) : BaseExpandNode()
