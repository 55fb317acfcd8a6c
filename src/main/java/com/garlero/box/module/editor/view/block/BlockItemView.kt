/*
 * A labelled text row whose title, initial detail and editability come from BlockItemView XML
 * attributes, with a text button that toggles how the detail is shown through showXing. The row
 * starts hidden. Each tap calls visible with the opposite of isVisible, which switches the button
 * label between the show and hide strings and its colour between the text and main colours.
 * isEditorStatus is set by the owning view and only changes how setEtString handles an empty
 * value.
 */
package com.garlero.box.module.editor.view.block

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.kts.view.showXing
import com.garlero.box.common.res.view.QMUIRoundConstraintLayout
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick

class BlockItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Tracks the current toggle state; visible keeps it in step, and init sets it to false through
     * visible(false).
     */
    private var isVisible = false

    var isEditorStatus = true

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_view_block_itemview, this, true)

        // The typed array is recycled in finally, so it is released even if reading attributes or
        // setting up the children throws.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BlockItemView)
        try {
            val title = ta.getString(R.styleable.BlockItemView_blockitemview_title)
            val detail = ta.getString(R.styleable.BlockItemView_blockitemview_detail)
            // If the editor attribute is missing it defaults to false, so the detail field stays
            // disabled unless the XML enables it.
            val editor = ta.getBoolean(R.styleable.BlockItemView_blockitemview_editor, false)

            findViewById<AppCompatTextView>(R.id.tv_title).text = title
            findViewById<AppCompatEditText>(R.id.et_detail).setText(detail)
            findViewById<AppCompatEditText>(R.id.et_detail).isEnabled = editor

            initClick()

            visible(false)
        } finally {
            ta.recycle()
        }
    }

    private fun initClick() {
        findViewById<AppCompatTextView>(R.id.tv_visible).onClick {
            visible(!isVisible)
        }
    }

    private fun visible(visible: Boolean) {
        if (visible) {
            isVisible = true
            findViewById<AppCompatEditText>(R.id.et_detail).showXing(false)
            findViewById<AppCompatTextView>(R.id.tv_visible).text =
                context.getString(com.garlero.box.common.res.R.string.common_hide)
            findViewById<AppCompatTextView>(R.id.tv_visible).setTextColor(context.getColor(com.garlero.box.common.res.R.color.common_main))
        } else {
            isVisible = false
            findViewById<AppCompatEditText>(R.id.et_detail).showXing(true)
            findViewById<AppCompatTextView>(R.id.tv_visible).text =
                context.getString(com.garlero.box.common.res.R.string.common_visible)
            findViewById<AppCompatTextView>(R.id.tv_visible).setTextColor(context.getColor(com.garlero.box.common.res.R.color.common_text))
        }
    }

    fun getEtString(): String {
        // Trims surrounding whitespace, so a field holding only spaces returns an empty string.
        return findViewById<AppCompatEditText>(R.id.et_detail).text.toString().trim()
    }

    fun setEtString(str: String?) {
        findViewById<AppCompatEditText>(R.id.et_detail).setText(str)
        // In view mode an empty value drops the hint, so the row shows nothing. isEditorStatus is
        // read at call time, so it must be set before this call, and nothing here restores the
        // hint afterwards.
        if (TextUtils.isEmpty(str) && !isEditorStatus) {
            findViewById<AppCompatEditText>(R.id.et_detail).hint = ""
        }
    }

    fun setEtEnable(enable: Boolean) {
        findViewById<AppCompatEditText>(R.id.et_detail).isEnabled = enable
    }


}
