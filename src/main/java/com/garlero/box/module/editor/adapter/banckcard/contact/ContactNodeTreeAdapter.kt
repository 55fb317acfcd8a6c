/*
 * Builds a two-level contact list of CommonNodeTitleBean groups and BankcardInfoCommonItemBean
 * rows, and hands btnAddView to the title provider to show or hide.
 */
package com.garlero.box.module.editor.adapter.banckcard.contact

import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.garlero.box.common.bean.BankcardInfoCommonItemBean
import com.garlero.box.common.bean.CommonNodeTitleBean
import com.garlero.box.module.editor.adapter.CommonTitleProvider

class ContactNodeTreeAdapter(
    btnAddView: View,
    onChangeCallback: OnChangeCallback? = null
) :
    BaseNodeAdapter() {

    init {
        addNodeProvider(CommonTitleProvider(addView = btnAddView))
        addNodeProvider(ContactContentProvider(onChangeCallback = onChangeCallback))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // These types must equal the providers' itemViewType defaults, 1 and 2. Any other node
        // gets -1, which no provider registered here handles.
        return when (data[position]) {
            is CommonNodeTitleBean -> 1
            is BankcardInfoCommonItemBean -> 2
            else -> -1
        }
    }
}
