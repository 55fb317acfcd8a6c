/*
 * Toggles the selected flag of the tapped item's data and redraws the list. A tap first passes a
 * VIP check that can cancel it, then the same 200 ms per-view debounce.
 */
package com.garlero.box.common.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalnovo.base.R
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.model.interceptVIP

/**选择列表*/
open class CommonSelectedMultipleAdapterItemClickListener(val context: Context, val dataList:List<CommonStorageMultiItemEntity>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The VIP check runs before the debounce, so a tap it blocks records no timestamp.
        if (interceptVIP(context)) return
        val currentTime = System.currentTimeMillis()
        val lastClickTime = view.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L
        if (currentTime - lastClickTime <= 200) return
        view.setTag(R.id.qmui_click_timestamp, currentTime)

        val clickItem = dataList[position]
        val data = clickItem.baseData
        data.isSelected = !data.isSelected
        // The flag lives on the shared item data, so the whole list is refreshed to show it.
        adapter.notifyDataSetChanged()
    }
}
