/*
 * Rounded container that inflates an editor label layout and shows a caption read once, at
 * construction.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

/**
 * Description:lable
 */
class LableEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_lableeditor, this,true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LableEditorView)
        try {
            // When the XML attribute is absent, getString returns null and the common_editor_lable
            // string resource is used instead.
            val name:String = typedArray.getString(R.styleable.LableEditorView_lableeditorview_text) ?:
                    context.getString(R.string.common_editor_lable)
            findViewById<AppCompatTextView>(R.id.tv).setText(name)
        }finally {
            typedArray.recycle()
        }
    }
}
