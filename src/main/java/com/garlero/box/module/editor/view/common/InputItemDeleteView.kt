/*
 * A compound input row with a title field, a detail field, an optional left icon and a divider
 * line, all taken from the inflated layout. The divider's selected state follows focus: each
 * field's focus listener records its own flag and calls setState. Callers fill the fields with
 * setInfo, change the icon's visibility, enable or disable editing, and register text callbacks.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnovo.view.TextWatcherAdapter
import com.garlero.box.common.res.view.QMUIRoundConstraintLayout
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.editor_view_inputitemdeleteview.view.*

class InputItemDeleteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(
    context, attrs, defStyleAttr
) {
    init {
        LayoutInflater.from(context).inflate(R.layout.editor_view_inputitemdeleteview, this, true)
        et_verfiy_title.setOnFocusChangeListener { _, isFocus ->
            etTitleFocused = isFocus
            setState()
        }
        et_verfiy_detail.setOnFocusChangeListener { _, isFocus ->
            etDetailFocused = isFocus
            setState()
        }
    }

    // These initializers run after the init block because they are declared below it; the focus
    // listeners only write the flags later, on focus events.
    private var etTitleFocused = false
    private var etDetailFocused = false

    private fun setState() {
        // The divider stays selected while either field has focus; moving from title to detail
        // clears the title flag and then sets the detail flag.
        view_line.isSelected = etTitleFocused || etDetailFocused
    }

    fun setInfo(
        visibleLeft: Boolean,
        title: String,
        detail: String?,
        detailHint: String?
    ) {
        iv_left.visibility = if (visibleLeft) View.VISIBLE else View.GONE
        et_verfiy_title.setText(title)
        // A null detail or hint is shown as empty text, so earlier content is always replaced.
        et_verfiy_detail.setText(detail ?: "")
        et_verfiy_detail.hint = detailHint ?: ""
    }

    fun setOnLeftIconClick(block: () -> Unit) {
        iv_left.onClick { block.invoke() }
    }

    // Each call adds another watcher and keeps the earlier ones, so the block gets the whole text
    // after every edit, including the setText calls in setInfo.
    fun setEtTitleChangedListener(block: (String) -> Unit) {
        et_verfiy_title.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                block.invoke(s.toString())
            }
        })
    }

    // Same as the title listener: every call stacks one more watcher on the detail field.
    fun setEtDetailChangedListener(block: (String) -> Unit) {
        et_verfiy_detail.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                block.invoke(s.toString())
            }
        })
    }

    // Both fields are switched together, so neither can be edited on its own.
    fun setEtEnable(isEnable: Boolean) {
        et_verfiy_title.isEnabled = isEnable
        et_verfiy_detail.isEnabled = isEnable
    }

    fun setIconLeftVisible(visible: Boolean) {
        iv_left.visibility = if (visible) VISIBLE else GONE
    }


}
