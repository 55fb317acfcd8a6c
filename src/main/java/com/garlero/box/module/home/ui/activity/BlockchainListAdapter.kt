/*
 * Binds each blockchain entry into the home_item_blockchain row, putting its name in the title
 * view and its url in the detail view; it has no click handling of its own.
 */
package com.garlero.box.module.home.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.module.home.R

class BlockchainListAdapter(private val dataList: MutableList<BlockchainData>) :
    BaseQuickAdapter<BlockchainData, BaseViewHolder>(
        R.layout.home_item_blockchain,
        dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: BlockchainData) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_detail, item.url)
    }
}
