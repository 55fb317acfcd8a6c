/*
 * Binds FileData rows into ItemFileDetailView items and lets each row's left icon delete that row
 * from the list passed in, which is the same list FileItemView fills and reads. FileItemView
 * forwards its editorState and saveState calls here so the icon shows only while editing.
 */
package com.garlero.box.module.editor.view.common

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.res.view.ItemFileDetailView
import com.garlero.box.module.editor.R

class FileItemAdapter(private val fileList: MutableList<FileData>) :
    BaseQuickAdapter<FileData, BaseViewHolder>(R.layout.editor_item_fileitem, fileList),
    OnEditorStateChangeCallback {

    /**
     * Starts in edit mode. Each state change rebinds the rows already shown.
     */
    private var isEditor: Boolean = true
    override fun convert(holder: BaseViewHolder, item: FileData) {
        // The row layout's root must be an ItemFileDetailView, or this cast throws
        // ClassCastException.
        val itemFileDetailView: ItemFileDetailView = holder.itemView as ItemFileDetailView
        itemFileDetailView.setName(item.name)
        itemFileDetailView.setSize(item.size)
        setMaskImageForType(itemFileDetailView.maskImageView, item)
        itemFileDetailView.leftIconImageView.visibility =
            if (isEditor) View.VISIBLE else View.GONE
        itemFileDetailView.setOnIconLeftClick {
            // Removes the first element equal to item from the shared list, then rebinds
            // everything because later positions shift.
            fileList.remove(item)
            notifyDataSetChanged()
        }
    }

    override fun editorState() {
        isEditor = true
        notifyDataSetChanged()
    }

    override fun saveState() {
        isEditor = false
        notifyDataSetChanged()
    }
}
