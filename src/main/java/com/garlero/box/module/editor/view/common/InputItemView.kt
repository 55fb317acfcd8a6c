/*
 * A labelled text input whose title, hint, input type, length limit, icons and password toggle are
 * read from XML attributes. Focus changes swap the title colour and switch the left icon between
 * the normal and focused drawables. When the right icon is shown, each tap flips the input between
 * masked and plain text. inputVisible holds the state the next toggle will apply, not the current
 * one.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.base.kts.view.setInputLength
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.editor_view_inputitemview.view.*

class InputItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Left-icon images for the unfocused and focused states; either may be null if its attribute
    // is missing.
    private var drawableNormal: Drawable? = null
    private var drawableFocused: Drawable? = null
    // true means the next visibleInput call shows plain text; visibleInput inverts it each time.
    private var inputVisible = true

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_view_inputitemview, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.InputItemView)
        try {
            val valueTitle = typedArray.getString(R.styleable.InputItemView_inputitemview_title)
            val valueHint = typedArray.getString(R.styleable.InputItemView_inputitemview_hint)
            // Only 0 (number) and 1 (phone) are mapped; -1 or any other value keeps the layout's
            // own input type.
            val inputType = typedArray.getInt(R.styleable.InputItemView_inputitemview_input_type, -1)
            when (inputType) {
                0 -> setInputType(InputType.TYPE_CLASS_NUMBER)
                1 -> setInputType(InputType.TYPE_CLASS_PHONE)
            }
            // If the attribute is missing, Integer.MAX_VALUE is passed to setInputLength.
            val inputLength = typedArray.getInteger(
                R.styleable.InputItemView_inputitemview_maxLength, Integer.MAX_VALUE
            )
            drawableNormal = typedArray.getDrawable(R.styleable.InputItemView_inputitemview_icon)

            drawableFocused =
                typedArray.getDrawable(R.styleable.InputItemView_inputitemview_icon_focused)
            val isRightVisible =
                typedArray.getBoolean(R.styleable.InputItemView_inputitemview_right_icon_visible, false)

            inputVisible = typedArray.getBoolean(
                R.styleable.InputItemView_inputitemview_input_visible,
                true /*Visible is true*/
            )
            et_input.hint = valueHint
            setInputLength(inputLength)
            tv_title.setTextFromKtx(valueTitle)
            // Applies the starting focus state so the title colour and icon are set before any
            // focus event.
            focusChange(et_input.isFocused)
            et_input.setOnFocusChangeListener { view, isFocus ->
                focusChange(isFocus)
            }
            // The if expression supplies the visibility and, in the visible branch, also applies
            // the first toggle and attaches the click handler. With the default input_visible
            // true, the text starts plain and inputVisible becomes false, so the first tap masks
            // it.
            iv_visible.visibility = if (isRightVisible) {
                visibleInput(inputVisible)
                iv_visible.onClick {
                    visibleInput(inputVisible)
                }
                VISIBLE
            } else {
                GONE
            }
        } finally {
            typedArray.recycle()
        }
    }


    // Same logic as the init branch, for use at runtime; every call with true runs visibleInput
    // again, so calling it twice flips the masking twice.
    fun setVisiblePrivate(isVisible: Boolean) {
        iv_visible.visibility = if (isVisible) {
            visibleInput(inputVisible)
            iv_visible.onClick {
                visibleInput(inputVisible)
            }
            VISIBLE
        } else {
            GONE
        }
    }

    private fun visibleInput(isVisible: Boolean) {
        // The text length is taken first so the cursor can be put back at the end after the
        // transformation method changes.
        val inputStr = et_input.text.toString()
        val size = inputStr.length
        et_input.transformationMethod = if (isVisible) {
            // Showing plain text sets up the next toggle to mask it again, and the reverse in the
            // else branch.
            inputVisible = false

            iv_visible.setImageFromKtx(context, context.getDrawable(R.drawable.editor_ic_cat_priavte_focused))
            HideReturnsTransformationMethod.getInstance()
        } else {
            inputVisible = true
            iv_visible.setImageFromKtx(context, context.getDrawable(R.drawable.editor_ic_cat_priavte))
            PasswordTransformationMethod.getInstance()
        }
        et_input.setSelection(size)
    }

    private fun focusChange(isFocus: Boolean) {
        if (isFocus) {
            // Focused rows use the common_main colour and the focused icon; unfocused rows use
            // common_text and the normal icon.
            tv_title.setTextColor(context.getColor(com.garlero.box.common.res.R.color.common_main))
            iv_icon.setImageFromKtx(context, drawableFocused)
        } else {
            tv_title.setTextColor(context.getColor(com.garlero.box.common.res.R.color.common_text))
            iv_icon.setImageFromKtx(context, drawableNormal)
        }
    }

    @Suppress("unused")
    fun getEtInputString(): String {
        // Surrounding whitespace is trimmed, so "  12 " comes back as "12".
        return et_input.text.toString().trim()
    }

    @Suppress("unused")
    fun setEtInputString(str: String?) {
        et_input.setText(str)
    }

    @Suppress("unused")
    fun setInputType(type: Int) {
        et_input.inputType = type
    }

    fun setInputLength(lenth: Int) {
        et_input.setInputLength(lenth)
    }
}
