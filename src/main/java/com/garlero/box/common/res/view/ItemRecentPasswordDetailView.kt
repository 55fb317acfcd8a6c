/*
 * A two-text row that inflates a name/value layout into itself and offers setters for both texts.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class ItemRecentPasswordDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    QMUIRoundLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Bound once in init to the tv_value view, the same view setValue writes, so text set either
     * way shows through it.
     */
    val tvName: TextView

    init {
        // Must run before the lookup below, which would otherwise find no child.
        LayoutInflater.from(context).inflate(R.layout.common_view_item_recentpassword_detail, this, true)
        tvName = findViewById<AppCompatTextView>(R.id.tv_value)
    }

    fun setTitle(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(str)
    }

    fun setValue(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_value).setTextFromKtx(str)
    }
}
