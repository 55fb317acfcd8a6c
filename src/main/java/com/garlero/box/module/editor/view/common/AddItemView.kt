/*
 * Builds a rounded row that inflates its own layout and fills a title and a left icon from the
 * additemview_title and additemview_icon_left XML attributes; FileItemView finds it by id and uses
 * it as the button that opens file selection.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class AddItemView : QMUIRoundLinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated children become this view's own children and
        // tv_title and iv_icon can be found directly below.
        LayoutInflater.from(context).inflate(R.layout.editor_view_additemview, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.AddItemView).run {
            try {
                val title: String? = getString(R.styleable.AddItemView_additemview_title)
                val icon = getDrawable(R.styleable.AddItemView_additemview_icon_left)


                findViewById<TextView>(R.id.tv_title).setTextFromKtx(title)
                findViewById<ImageView>(R.id.iv_icon).setImageFromKtx(context, icon)

            } finally {
                recycle()
            }
        }
    }

}
