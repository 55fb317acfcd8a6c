/*
 * A header row whose single title text comes from an XML attribute at construction and can be
 * replaced later through setTitleText.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView

import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class ItemViewHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_item_view_head, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemViewHeadView)

        try {
            val titleValue: String? = array.getString(R.styleable.ItemViewHeadView_itemviewheadview_text)
            // A missing attribute yields null here, and it is assigned straight to the TextView
            // instead of going through setTextFromKtx as in setTitleText.
            findViewById<AppCompatTextView>(R.id.tv_title).text = titleValue

        } finally {
            // Released in finally even if the assignment throws.
            array.recycle()
        }
    }

    fun setTitleText(str: String?) {
        findViewById<AppCompatTextView>(R.id.tv_title).setTextFromKtx(str)
    }
}
