/*
 * Binds a mutable list of OtherData entries to VerfiyView rows and writes each field's edits
 * straight back into its entry. Rows can be deleted in editing mode. The flag set by editorState
 * and saveState is read only in convert, so it affects only rows bound afterwards.
 */
package com.garlero.box.module.editor.view.common

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.OtherData
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.module.editor.R

class VerfiyAdapter(val verfiyList: MutableList<OtherData>) :
    BaseQuickAdapter<OtherData, BaseViewHolder>(R.layout.editor_item_otherinfo, verfiyList),
    OnEditorStateChangeCallback {

    /**
     * Starts in editing mode, so rows bound before any state call show the delete icon and
     * editable fields.
     */
    private var isEditor = true

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            // Keep item views out of the recycle pool
            this.setIsRecyclable(false)
        }
    }
    override fun convert(holder: BaseViewHolder, item: OtherData) {
        (holder.itemView as VerfiyView).apply {
            // The text is filled before this bind's watchers are attached, so filling it does not
            // write back through them.
            setInfo(isEditor, item.title, item.detail)
            setOnLeftIconClick {
                // Removes the entry from the list backing the adapter, then redraws every row.
                verfiyList.remove(item)
                notifyDataSetChanged()
            }
            if (isEditor) setEtEnable(true) else setEtEnable(false)
            setEtTitleChangedListener { item.title = it }
            setEtDetailChangedListener { item.detail = it }
        }
    }

    override fun editorState() {
        this.isEditor = true
    }

    override fun saveState() {
        this.isEditor = false
    }
}
