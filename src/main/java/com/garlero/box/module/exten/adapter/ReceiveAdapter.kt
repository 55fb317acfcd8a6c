/*
 * Binds the right side of a row for received entries. The detail line names the sender's address,
 * and completion decides the label and which icon shows. Incomplete rows hide the top icon and
 * show the bottom one only for a specific state.
 */
package com.garlero.box.module.exten.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R

class ReceiveAdapter(dataList: MutableList<InheritBean>) : ExtendsAdapter(dataList) {
    override fun convertRight(holder: BaseViewHolder, item: InheritBean) {
        // The from_address value fills the placeholder in the format string.
        holder.setText(
            R.id.tv_detail,
            String.format(
                context.getString(com.garlero.box.common.res.R.string.common_launch_name),
                item.from_address
            )
        )
        // Both branches set both icons, so a recycled holder does not keep the previous row's
        // visibility.
        if (item.isComplete) {
            holder.setText(
                R.id.tv_lable,
                context.getString(com.garlero.box.common.res.R.string.common_received)
            )
            holder.setVisible(R.id.iv_right_bottom, false)
            holder.setVisible(R.id.iv_right_top, true)
        } else {
            holder.setText(
                R.id.tv_lable,
                context.getString(com.garlero.box.common.res.R.string.common_receied_wait)
            )
            holder.setVisible(R.id.iv_right_top, false)
            // The comparison is against the string "0", not a number, so any other state value,
            // including null, hides the bottom icon.
            holder.setVisible(R.id.iv_right_bottom, item.state ==  "0")

        }

    }
}
