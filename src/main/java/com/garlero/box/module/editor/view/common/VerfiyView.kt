/*
 * One title/detail row with a left icon. Its text, icon visibility, enabled state and callbacks
 * are all set from outside, as VerfiyAdapter does for each row. The text watchers pass the field's
 * whole current text after every change.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnovo.base.kts.view.setTextFromKtx
import com.jalnovo.view.TextWatcherAdapter
import com.garlero.box.common.res.view.QMUIRoundConstraintLayout
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.editor_view_verfiyview.view.*

class VerfiyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_view_verfiyview, this, true)
    }

    // When visibleLeft is false, the icon is GONE and takes no space in the layout.
    fun setInfo(visibleLeft: Boolean, title: String, detail: String?) {
        iv_left.visibility = if (visibleLeft) {
            View.VISIBLE
        } else {
            View.GONE
        }
        et_verfiy_title.setTextFromKtx(title)
        et_verfiy_detail.setTextFromKtx(detail)
    }

    fun setOnLeftIconClick(block: () -> Unit) {
        iv_left.onClick {
            block.invoke()
        }
    }

    fun setEtTitleChangedListener(block: (String) -> Unit) {
        // Each call adds another watcher and earlier ones stay attached, so after repeated calls
        // on one view, all of them fire.
        et_verfiy_title.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                block.invoke(s.toString())
            }
        })
    }

    fun setEtDetailChangedListener(block: (String) -> Unit) {
        et_verfiy_detail.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                block.invoke(s.toString())
            }
        })
    }

    // Enables or disables both fields together; the icon's click callback is left as it was.
    fun setEtEnable(focused: Boolean) {
        et_verfiy_title.isEnabled = focused
        et_verfiy_detail.isEnabled = focused
    }
}
