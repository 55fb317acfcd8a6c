/*
 * Binds a bank-card detail row in a node tree list: it shows the title, the detail text (or a
 * placeholder when empty) and the icon, and puts a toggle icon on private rows. The toggle
 * switches the detail between masked and plain text. The masking flag is a field of the provider,
 * so every row this provider binds shares it.
 */
package com.garlero.box.module.editor.adapter.banckcard.main

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.kts.view.setImageFromKtx
import com.garlero.box.common.bean.BankcardInfoMainItemBean
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick

class MainSaveContentProvider(
    override val itemViewType: Int = 2,
    override val layoutId: Int = R.layout.editor_item_main_save_content
) : BaseNodeProvider() {

    /**
     * Only BankcardInfoMainItemBean nodes are bound; any other node passed here leaves the row
     * untouched.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is BankcardInfoMainItemBean) {
            helper.setText(R.id.tv_title, item.title)
            // TextUtils.isEmpty is true for both null and "", so either case shows the shared
            // placeholder string instead of a blank line.
            if (TextUtils.isEmpty(item.detail)) {
                helper.setText(R.id.tv_detail, context.getString(com.garlero.box.common.res.R.string.common_empty))
            } else {
                helper.setText(R.id.tv_detail, item.detail)
            }
            helper.setImageResource(R.id.iv_icon, item.iconId)
            // The toggle is shown only for rows whose item is marked private; other rows keep the
            // icon hidden but can still be bound again later.
            helper.setVisible(R.id.iv_visible, item.visiblePrivate)
            val imageView = helper.itemView.findViewById<ImageView>(R.id.iv_visible)
            // The listener is set again on every bind, so a recycled view always gets the current
            // holder's listener. The detail TextView is looked up only when the click happens.
            imageView.onClick {
                val textView = helper.itemView.findViewById<TextView>(R.id.tv_detail)
                // The shared flag is passed in, and visibleInput flips it, so consecutive clicks
                // alternate between the two states.
                visibleInput(inputVisible, textView, imageView)
            }

        }
    }

    /**
     * Partial rebinds that carry payloads do nothing here, so a payload-only update does not
     * refresh the row.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
    }

    // true while the detail is masked, so the next click reveals it
    private var inputVisible = true
    /**
     * Example: on the first click the flag is true, so it becomes false, the selected icon is
     * shown and HideReturnsTransformationMethod shows the detail as plain text. On the next click
     * the flag is false, so it returns to true and PasswordTransformationMethod masks the text
     * again.
     */
    private fun visibleInput(visible: Boolean, textView: TextView, toggleIcon: ImageView) {
        if (visible) {
            inputVisible = false
            toggleIcon.setImageFromKtx(context, context.getDrawable(R.drawable.common_ic_visible_selected))
            textView.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            inputVisible = true
            toggleIcon.setImageFromKtx(context, context.getDrawable(R.drawable.common_ic_visible))
            textView.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

}
