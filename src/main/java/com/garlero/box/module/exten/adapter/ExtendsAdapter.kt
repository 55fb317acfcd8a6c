/*
 * A list adapter for InheritBean rows. convert fills the shared name cell and then hands the rest
 * of the row to the subclass's convertRight. Taps on the top-right icon are routed to the
 * adapter's child-click listener.
 */
package com.garlero.box.module.exten.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R

abstract class ExtendsAdapter(dataList: MutableList<InheritBean>) :
    BaseQuickAdapter<InheritBean, BaseViewHolder>(R.layout.exten_item_extends, dataList) {
    override fun convert(holder: BaseViewHolder, item: InheritBean) {
        holder.setText(R.id.tv_name, item.name)
        // The name is set before the subclass runs, so convertRight could still overwrite it.
        convertRight(holder, item)
    }

    abstract fun convertRight(holder: BaseViewHolder, item: InheritBean)

    init {
        // Only iv_right_top is registered, so other child views in the row do not raise
        // child-click events.
        addChildClickViewIds(R.id.iv_right_top)
    }
}
