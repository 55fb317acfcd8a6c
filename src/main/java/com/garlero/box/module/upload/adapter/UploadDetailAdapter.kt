/*
 * List adapter that shows the files queued for upload as icon rows, each with a delete button, and
 * a footer text with the file count. Deleting a row removes it from dataList, rewrites the footer
 * with the new size and redraws the whole list. updateNumber lets the host set the footer count
 * directly.
 */
package com.garlero.box.module.upload.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.res.view.ItemIconView1
import com.garlero.box.module.upload.R

class UploadDetailAdapter(mContext: Context, private val dataList: MutableList<FileData>):
    BaseQuickAdapter<FileData,BaseViewHolder>(R.layout.upload_item_file_detail,dataList) {
    /**
     * Inflated without a parent so it can be attached as the footer in init.
     */
    private val footerTextView:TextView = LayoutInflater.from(mContext).inflate(R.layout.upload_file_detail_number,null) as TextView

    init {
        addFooterView(footerTextView)
    }

    override fun convert(holder: BaseViewHolder, item: FileData) {
        holder.itemView.apply {
            with(this as ItemIconView1){
                setTitle(item.name)
                setValue(item.size)
                setMaskImageForType(maskImageView, item)

                //删除
                setImageViewRightClick{
                    dataList.removeAt(holder.adapterPosition)
                    // The footer shows the size after removal; for example, three files with one
                    // deleted shows 2.
                    footerTextView.text = context.getString(com.garlero.box.common.res.R.string.common_upload_number).format(dataList.size)
                    this@UploadDetailAdapter.notifyDataSetChanged()
                }
                imageViewRight.visibility = View.VISIBLE
            }
        }

    }

    fun updateNumber(number: Int){
        footerTextView.text = context.getString(com.garlero.box.common.res.R.string.common_upload_number).format(number)
    }

}
