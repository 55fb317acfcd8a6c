/*
 * An adapter that shows a mixed list of FileData and FileDataGroup items in one shared row layout,
 * and serves as the list side of an editing mode. convert first applies the editing-mode
 * visibility to every row, then the binding for the item's type. The editing flag lives on the
 * adapter, while selection flags live on the items themselves. Every change to mode, selection or
 * data triggers a full notifyDataSetChanged, and the list passed in is the same instance the base
 * adapter renders.
 */
package com.garlero.box.module.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.adapter.IEditorListListener
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.ktx.getLabelListContent
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.model.localExist
import com.garlero.box.common.res.R
import com.garlero.box.common.res.view.MaskImageView

class HomeFileAdapter(
    private val dataList: MutableList<BaseData>
) : BaseQuickAdapter<BaseData, BaseViewHolder>(R.layout.common_view_filetableview, dataList) ,
    IEditorListListener<BaseData>{

    /**
     * Applies to all rows at once; it changes only through changeEditorState, which rebinds every
     * row.
     */
    private var isEditorState = false

    init {
        // Registering iv_more lets the host receive taps on it through the adapter's child-click
        // listener.
        addChildClickViewIds(com.garlero.box.module.home.R.id.iv_more)
    }

    /**
     * Items of any other type pass only through bindEditorState and get no type-specific binding.
     */
    override fun convert(holder: BaseViewHolder, item: BaseData) {
        bindEditorState(holder, item)

        if (item is FileData) {
            bindFile(holder, item)
        } else if (item is FileDataGroup) {
            bindFileGroup(holder, item)
        }
    }

    /**
     * Each branch sets all three views because recycled holders would otherwise keep the previous
     * row's state. For example, in editing mode a selected FileData row shows the selection mark
     * and the border, but hides iv_more.
     */
    private fun bindEditorState(holder: BaseViewHolder, baseData: BaseData) {
        if (isEditorState) {
            holder.setVisible(com.garlero.box.module.home.R.id.iv_more, false)
            if (baseData is FileData || baseData is FileDataGroup) {
                holder.setVisible(com.garlero.box.module.home.R.id.iv_right_top_selecte, true)
                holder.getView<ImageView>(com.garlero.box.module.home.R.id.iv_right_top_selecte).isSelected = baseData.isSelected
                holder.setVisible(com.garlero.box.module.home.R.id.view_border, baseData.isSelected)
            } else {
                holder.setVisible(com.garlero.box.module.home.R.id.iv_right_top_selecte, false)
                holder.setVisible(com.garlero.box.module.home.R.id.view_border, false)
            }
        } else {
            holder.setVisible(com.garlero.box.module.home.R.id.iv_more, true)
            holder.setVisible(com.garlero.box.module.home.R.id.iv_right_top_selecte, false)
            holder.setVisible(com.garlero.box.module.home.R.id.view_border, false)
        }
    }

    private fun bindFile(holder: BaseViewHolder, item: FileData) {
        // The download icon appears only when nothing is stored locally for the cid; a null cid is
        // checked as an empty string.
        holder.setVisible(com.garlero.box.module.home.R.id.iv_download, !localExist(item.cid ?: ""))
        // tv_info is set explicitly because a recycled holder may still show it from a group row.
        holder.setVisible(com.garlero.box.module.home.R.id.tv_info, false)
        setMaskImageForType(holder.getView<MaskImageView>(R.id.mask_img), item)
        holder.setText(com.garlero.box.module.home.R.id.tv_title, item.name)
        holder.setText(R.id.tv_detail, item.size)
        holder.setText(R.id.tv_table, getLabelListContent(item.labelList))
        holder.setVisible(R.id.iv_visible, item.isPrivateMode)
    }

    private fun bindFileGroup(holder: BaseViewHolder, item: FileDataGroup) {
        holder.setVisible(com.garlero.box.module.home.R.id.iv_download, false)
        holder.setVisible(com.garlero.box.module.home.R.id.tv_info, true)
        holder.setText(com.garlero.box.module.home.R.id.tv_title, item.name)
        holder.setText(R.id.tv_detail, item.prompt)
        holder.setText(R.id.tv_table, getLabelListContent(item.labelList))
        holder.setVisible(R.id.iv_visible, false)

        setMaskImageForType(holder.getView<MaskImageView>(R.id.mask_img), item)
        // The group's child count is filled into the common_number_data format string.
        holder.setText(
            R.id.tv_info,
            String.format(context.getString(R.string.common_number_data), item.mChildSize)
        )
    }

    override fun changeEditorState(editorState: Boolean) {
        isEditorState = editorState
        notifyDataSetChanged()
    }

    override fun changeAllSelectedState(isSelected: Boolean) {
        // Sets the flag on every item in the list, whatever its type.
        dataList.forEach { it.isSelected = isSelected }
        notifyDataSetChanged()
    }

    override fun getSelectedList(): List<BaseData> {
        // Returns a new list, so later changes to the adapter's data do not alter what the caller
        // holds.
        return dataList.filter { it.isSelected }.toMutableList()
    }

    /**
     * Clears and refills the same list instance held by the base adapter rather than replacing it,
     * so this class and the base adapter keep sharing one list.
     */
    override fun updateNewData(newDataList: List<BaseData>) {
        dataList.clear()
        dataList.addAll(newDataList)
        notifyDataSetChanged()
    }

}
