/*
 * Binds the right side of a row for launched entries. The top-right icon is always shown, and the
 * detail line names the receiver. The label and bottom icon depend on isComplete.
 */
package com.garlero.box.module.exten.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R

class LaunchAdapter(dataList: MutableList<InheritBean>) : ExtendsAdapter(dataList) {
    override fun convertRight(holder: BaseViewHolder, item: InheritBean) {
        // The icon is set on every bind, so a recycled holder never keeps an icon hidden by
        // another binding.
        holder.setVisible(R.id.iv_right_top, true)
        // The receive_nikename value fills the placeholder in the format string.
        holder.setText(
            R.id.tv_detail,
            String.format(
                context.getString(com.garlero.box.common.res.R.string.common_extends_name),
                item.receive_nikename
            )
        )
        // Both branches set the label and the bottom icon, so a recycled row cannot keep the other
        // state's values.
        if (item.isComplete) {
            holder.setText(
                R.id.tv_lable,
                context.getString(com.garlero.box.common.res.R.string.common_extends_ed)
            )
            holder.setVisible(R.id.iv_right_bottom, false)
        } else {
            holder.setText(
                R.id.tv_lable,
                context.getString(com.garlero.box.common.res.R.string.common_extends_wait)
            )
            holder.setVisible(R.id.iv_right_bottom, true)
        }

    }
}
