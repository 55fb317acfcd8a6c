/*
 * Lists OtherData rows as title and value detail views, where only position 2 has a toggleable
 * flag. The init clears that row's isVisible when there are more than three items. convert passes
 * position == 2 && isVisible to showXing, and changePasswordState flips the flag and redraws.
 */
package com.garlero.box.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.kts.view.showXing
import com.garlero.box.common.R
import com.garlero.box.common.bean.OtherData
import com.garlero.box.common.res.view.ItemRecentPasswordDetailView

class PasswordDetailAdapter(data: MutableList<OtherData>) : BaseQuickAdapter<OtherData,
        BaseViewHolder>(R.layout.common_item_storage_login_detail, data) {

    init {
        // This needs at least four items; with exactly three, index 2 exists but keeps its flag.
        if (data.size > 3)
            data[2].isVisible = false
    }

    override fun convert(holder: BaseViewHolder, item: OtherData) {
        holder.getView<ItemRecentPasswordDetailView>(R.id.website_detail_view).apply {
            setTitle(item.title)
            setValue(item.detail)
            tvName.showXing((holder.adapterPosition == 2 && item.isVisible))
        }
    }

    fun changePasswordState(position: Int){
        // Only index 2 toggles; any other position is ignored and nothing is redrawn.
        if(position == 2){
            data[position].let {
                it.isVisible = !it.isVisible
            }
            notifyDataSetChanged()
        }
    }
}
