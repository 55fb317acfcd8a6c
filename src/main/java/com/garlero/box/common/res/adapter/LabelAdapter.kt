/*
 * Binds each Tag in the list to one common_item_label row. Every row shows the tag's name on a
 * LabelView with the same styling: no selected background, the detail text colour and a fixed
 * icon.
 */
package com.garlero.box.common.res.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.res.R
import com.garlero.box.common.res.view.LabelView

/**
 *  @Description  :标签适配器
 */
class LabelAdapter(labelList: MutableList<Tag>) :
    BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.common_item_label, labelList) {
    override fun convert(holder: BaseViewHolder, item: Tag) {
        val labelView = holder.getView<LabelView>(R.id.labelView)
        labelView.setName(item.name)
        labelView.setSelectNotBg()
        labelView.setTextColor(labelView.context.getColor(R.color.common_text_detail))
        // The icon is set only when getDrawable returns a drawable; otherwise the view keeps its
        // current icon.
        labelView.context.getDrawable(R.drawable.common_ic_lable_jing_detail)?.let {
            labelView.setLabelIcon(it)
        }
    }
}
