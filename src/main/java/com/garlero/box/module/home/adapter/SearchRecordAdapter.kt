/*
 * Lists search history strings, each row binding its string to the tv text view of the record
 * layout through BaseQuickAdapter.
 */
package com.garlero.box.module.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.module.home.R

class SearchRecordAdapter(dataList: MutableList<String>) : BaseQuickAdapter<String,
        BaseViewHolder>(R.layout.home_item_search_record, dataList) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv, item)
    }

}
