/*
 * Shows each label group as a title above a nested, wrapping list of its tags. On every bind,
 * convert builds a fresh LabelGroupAdapter over the group's own tagList and gives it a flexbox
 * layout and a click handler. A click flips the tapped Tag's isSelected in place and reports the
 * change to the shared OnSelectedChangeListener. It then redraws the nested list.
 */
package com.garlero.box.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.R
import com.garlero.box.common.bean.LabelGroup
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * 标签组数据
 *
 */
class LabelGroupListAdapter(labelGroupList: MutableList<LabelGroup>,  val listener: OnSelectedChangeListener) :
    BaseQuickAdapter<LabelGroup, BaseViewHolder>(R.layout.commoncode_item_lable_manager, labelGroupList) {


    override fun convert(holder: BaseViewHolder, labelGroup: LabelGroup) {

            holder.setText(R.id.tv_title, labelGroup.title)
            val recyclerView = holder.getView<RecyclerView>(R.id.rv_label)
            // A new adapter is built on each bind, so a recycled row never keeps the previous
            // group's tags.
            val adapter = LabelGroupAdapter(labelGroup.tagList)
            //#### 绑定显示数据
            val layoutManager = FlexboxLayoutManager(recyclerView.context)
            layoutManager.apply {
                // Tags run left to right and wrap onto a new line when a row is full.
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                alignItems = AlignItems.STRETCH
                justifyContent = JustifyContent.FLEX_START
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                    // position indexes labelGroup.tagList directly, because that same list backs
                    // the nested adapter.
                    val item = labelGroup.tagList[position]

                    // The tap toggles the tag: a selected tag is cleared and reported through
                    // onRemove, and an unselected one becomes selected and goes to onAdd.
                    if (item.isSelected) {
                        item.isSelected = false
                        listener.onRemove(item)
                    } else {
                        item.isSelected = true
                        listener.onAdd(item)
                    }
                    adapter.notifyDataSetChanged()
                }

            })
        }
}
