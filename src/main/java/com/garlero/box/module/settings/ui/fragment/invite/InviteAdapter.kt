/*
 * Binds one InviteBean per row: the start cell shows its text, the other two a fixed string.
 */
package com.garlero.box.module.settings.ui.fragment.invite

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.bean.InviteBean

class InviteAdapter(dataList: MutableList<InviteBean>) : BaseQuickAdapter<InviteBean, BaseViewHolder>(R.layout.settings_item_invite, dataList) {

    override fun convert(holder: BaseViewHolder, item: InviteBean) {
        holder.setText(R.id.tv_start, item.startText)
        holder.setText(R.id.tv_center, "无")
        holder.setText(R.id.tv_end, "无")
        // Set on every bind, so a recycled row never keeps the previous item's selected state.
        holder.getView<View>(R.id.tv_end).isSelected = item.endActive
    }
}
