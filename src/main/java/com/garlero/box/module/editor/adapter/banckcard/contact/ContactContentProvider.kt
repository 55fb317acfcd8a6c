/*
 * Binds each BankcardInfoCommonItemBean into an InputItemDeleteView and writes title and detail
 * edits straight back into that bean. Tapping the left icon reports the row's position to
 * OnChangeCallback.onDelete. visibleDelete decides both whether that icon shows and whether the
 * fields can be edited.
 */
package com.garlero.box.module.editor.adapter.banckcard.contact

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.bean.BankcardInfoCommonItemBean
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.common.InputItemDeleteView

class ContactContentProvider(
    override val itemViewType: Int = 2,
    override val layoutId: Int = R.layout.editor_item_contact_content,
    val onChangeCallback: OnChangeCallback? = null
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        (item as? BankcardInfoCommonItemBean)?.let {
            val inputItemDeleteView = (helper.itemView as InputItemDeleteView)
            inputItemDeleteView.setInfo(true, it.title, it.detail, it.detailHint)
            // adapterPosition is read when the icon is tapped, not at bind time, so the index
            // reflects any moves made since binding.
            inputItemDeleteView.setOnLeftIconClick { onChangeCallback?.onDelete(helper.adapterPosition) }
            inputItemDeleteView.setEtTitleChangedListener {
                (item as BankcardInfoCommonItemBean).title = it
            }
            inputItemDeleteView.setEtDetailChangedListener {
                (item as BankcardInfoCommonItemBean).detail = it
            }
            if (it.visibleDelete) {
                inputItemDeleteView.setIconLeftVisible(true)
                inputItemDeleteView.setEtEnable(true)
            }else{
                inputItemDeleteView.setIconLeftVisible(false)
                inputItemDeleteView.setEtEnable(false)
            }

        }
    }

    /**
     * This is left empty, so payload-only updates leave this row unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
    }
}
