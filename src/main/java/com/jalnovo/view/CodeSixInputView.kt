/*
 * Shows a six-box verification code entry driven by a single EditText. Every text change rebuilds
 * the six CodeBean states, repaints the matching TextViews and tells the listener whether six
 * characters are present. dataList and textviewList are matched by index, so the layout must
 * provide tv_code1 to tv_code6 in order, plus the et field.
 */
package com.jalnovo.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 类的用途: 六位数验证码输入框
 */
class CodeSixInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds one state per box. At most one bean has isInput set, which marks where the next
     * character goes, and none has it once all six are filled.
     */
    private val dataList = (0 until 6).map {
        CodeBean()
    }

    private val textviewList = mutableListOf<TextView>()

    //回调接口
    var listener: OnEnableStatusChangeListener? = null
    /**
     * Latest full text of the EditText; code outside can read it, but only the watcher sets it.
     */
    var content: String = ""
        private set
        get() {
            return field
        }

    init {
        // Highlights the first box before any typing, since the watcher runs only after a change.
        dataList[0].isInput = true
        LayoutInflater.from(context).inflate(R.layout.view_codesixinputview, this, true)
        textviewList.add(findViewById(R.id.tv_code1))
        textviewList.add(findViewById(R.id.tv_code2))
        textviewList.add(findViewById(R.id.tv_code3))
        textviewList.add(findViewById(R.id.tv_code4))
        textviewList.add(findViewById(R.id.tv_code5))
        textviewList.add(findViewById(R.id.tv_code6))

        //初始化第一个输入框的状态
        updateTextViewList(textviewList[0], dataList[0])
        findViewById<AppCompatEditText>(R.id.et).apply {
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // Clearing every box first lets deleted characters disappear from their
                        // boxes.
                        dataList.forEach {
                            it.content = null
                            it.isInput = false
                        }
                        content = s.toString()
                        // Box i takes character i of the text, and boxes past its length stay
                        // empty.
                        for (index in 0 until content.length) {
                            content[index].apply {
                                dataList[index].content = content[index].toString()
                                dataList[index].isInput = false
                            }
                        }
                        // The first empty box becomes the input position; for example, with "123"
                        // the fourth box is highlighted.
                        dataList.filter {
                            TextUtils.isEmpty(it.content)
                        }.apply {
                            if (isNotEmpty()) {
                                get(0).isInput = true
                            }
                        }
                        for (index in textviewList.indices) {
                            updateTextViewList(textviewList[index], dataList[index])
                        }
                        // Called on every change and true only at exactly six characters, so
                        // deleting from six back to five sends false.
                        listener?.onChange(content.length == 6)
                    }
                }
            })
        }
    }

    /**
     * Background priority is the input box first, then an empty box, then a filled box; a null
     * content leaves the box blank.
     */
    private fun updateTextViewList(tv: TextView, item: CodeBean) {
        when {
            item.isInput -> {
                tv.setBackgroundResource(R.drawable.view_shape_codesixinputview_inputing)
            }
            TextUtils.isEmpty(item.content) -> {
                tv.setBackgroundResource(R.drawable.view_shape_codesixinputview_haved_not)
            }
            else -> {
                tv.setBackgroundResource(R.drawable.view_shape_codesixinputview_haved)
            }
        }
        tv.text = item.content
    }

    interface OnEnableStatusChangeListener {
        fun onChange(complete: Boolean)
    }
}
