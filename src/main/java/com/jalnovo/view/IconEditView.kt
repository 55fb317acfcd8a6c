/*
 * Shows a rounded row with a left icon and a text field whose hint, icon and editability come from
 * the IconEditView XML attributes. In editable mode the EditText is shown; otherwise a TextView
 * showing the hint text takes its place. addTextChangedListener and setEtText always act on the
 * EditText, even when it is hidden.
 */
package com.jalnovo.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.view.ktx.setImageFromKtx
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

/**
 * 类的用途: 带icon的输入框
 */
class IconEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {


    init {
            LayoutInflater.from(context).inflate(R.layout.view_iconedittextview, this, true)
            // Attributes are read once at construction, and recycle in finally releases the
            // TypedArray even if a lookup throws.
            context.obtainStyledAttributes(attrs, R.styleable.IconEditView).run {
                try {
                    val hint = getString(R.styleable.IconEditView_iconeditview_hint)
                    val iconLeft = getDrawable(R.styleable.IconEditView_iconeditview_img_left)
                    // Defaults to editable when the attribute is absent.
                    val isEditTextState =
                        getBoolean(R.styleable.IconEditView_iconeditview_editor, true)
                    findViewById<AppCompatImageView>(R.id.iv_left).apply {
                        setImageFromKtx(context,iconLeft)
                    }
                    //输入框的状态
                    findViewById<AppCompatEditText>(R.id.et).apply {
                        setHint(hint)
                    }
                    // In read-only mode the hint string becomes the displayed text, so the row
                    // shows a fixed label.
                    findViewById<AppCompatTextView>(R.id.tv).apply {
                        text = hint
                    }
                    //设置状态
                    setState(isEditTextState)

                }finally {
                    recycle()
                }
            }
    }

    /**
     * Each call adds another watcher, and the block receives the full current text after every
     * change.
     */
    fun addTextChangedListener(block:(String)->Unit){
        findViewById<AppCompatEditText>(R.id.et).addTextChangedListener(object :TextWatcherAdapter(){
            override fun afterTextChanged(s: Editable?) {
                block.invoke(s.toString())
            }
        })
    }

    fun setEtText(str:String){
        findViewById<AppCompatEditText>(R.id.et).setText(str)
    }

    /**
     * Exactly one of et and tv is visible, and GONE removes the other from the layout.
     */
    private fun setState(isEditState: Boolean) {
        if (isEditState) {
            findViewById<AppCompatEditText>(R.id.et).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.tv).visibility = GONE
        } else {
            findViewById<AppCompatEditText>(R.id.et).visibility = GONE
            findViewById<AppCompatTextView>(R.id.tv).visibility = VISIBLE
        }
    }
}
