/*
 * Binds each Tag to a LabelView row, copying its name and selected flag; LabelGroupListAdapter
 * creates one per group and redraws it after a tag is toggled.
 */
package com.garlero.box.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.R
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.res.view.LabelView

/**
 * 标签数据
 *
 */
class LabelGroupAdapter(tagList: ArrayList<Tag>) : BaseQuickAdapter<Tag,
        BaseViewHolder>(R.layout.common_item_label_group, tagList) {

    override fun convert(holder: BaseViewHolder, item: Tag) {

        holder.getView<LabelView>(R.id.labelView)
            .apply {
                setName(item.name)
                // The selection look comes only from item.isSelected, so callers must change the
                // Tag and then notify the adapter.
                setSelecteForLabel(item.isSelected)
            }

    }
}
