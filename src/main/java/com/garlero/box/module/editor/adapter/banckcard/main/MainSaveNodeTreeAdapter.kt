/*
 * Tree adapter for the bank-card detail screen that registers a title provider and the detail-row
 * provider, then picks each node's view type from its class.
 */
package com.garlero.box.module.editor.adapter.banckcard.main

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.garlero.box.common.bean.BankcardInfoMainItemBean
import com.garlero.box.common.bean.CommonNodeTitleBean
import com.garlero.box.module.editor.adapter.CommonTitleProvider

class MainSaveNodeTreeAdapter : BaseNodeAdapter() {
    init {
        addNodeProvider(CommonTitleProvider())
        addNodeProvider(MainSaveContentProvider())
    }

    /**
     * Type 2 matches MainSaveContentProvider's default itemViewType. Nodes of any other class get
     * -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is CommonNodeTitleBean -> 1
            is BankcardInfoMainItemBean -> 2
            else -> -1
        }
    }
}
