/*
 * Binds a list of CharacterBean items to the characteristic item layout, showing each item's icon
 * resource, title and detail text.
 */
package com.garlero.box.module.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.vip.CharacterBean
import com.garlero.box.module.vip.R

class CharacteristicAdapter(dataList: MutableList<CharacterBean>) :
    BaseQuickAdapter<CharacterBean, BaseViewHolder>(
        layoutResId = R.layout.vip_item_characteristic,
        data = dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: CharacterBean) {
        // The setters chain on the holder, so all three views are filled in one expression each
        // time a row is bound.
        holder.setImageResource(R.id.iv_icon,item.iconId)
            .setText(R.id.tv_title,item.title)
            .setText(R.id.tv_detail,item.detail)
    }
}
