/*
 * Shows each SellableTableBean as one image in the VIP item layout, choosing between two drawable
 * ids by the item's selection flag.
 */
package com.garlero.box.module.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.vip.R

class VipAdapter(dataList: MutableList<SellableTableBean>) :
    BaseQuickAdapter<SellableTableBean, BaseViewHolder>(
        layoutResId = R.layout.vip_item_vip,
        data = dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: SellableTableBean) {
        // For example, isSelected true shows selectedId, otherwise unSelectedId; a flag change
        // shows only after the row is bound again.
        holder.setImageResource(
            R.id.iv_vip,
            if (item.isSelected) item.selectedId else item.unSelectedId
        )
    }
}
