/*
 * An expandable BaseRecyclerViewAdapterHelper tree node with a title and an Int icon id; each
 * instance gets its own empty child list unless one is given, and null is allowed.
 */
package com.garlero.box.common.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class CommonNodeTitleBean(
    val title: String = "",
    val iconId: Int,
    override val childNode: MutableList<BaseNode>? = mutableListOf(),
) : BaseExpandNode()
