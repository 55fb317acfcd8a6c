/*
 * A Context extension that shows a short text as a popup anchored to a given view, with a shadow,
 * an arrow and a fixed light background.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.skin.QMUISkinHelper
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups

fun Context.showPopupView(view: View,text:String) {
    val textView = TextView(this).apply {
        setLineSpacing(QMUIDisplayHelper.dp2px(this@showPopupView, 4).toFloat(), 1.0f)
        val padding = QMUIDisplayHelper.dp2px(this@showPopupView, 14)
        // Horizontal padding is twice the vertical padding: 14 dp top and bottom and 28 dp left
        // and right, all converted to pixels for the current display.
        setPadding(padding * 2, padding, padding * 2, padding)
        textSize = 8f
        setText(text)

        // The builder is taken from a pool and returned with release once its value has been
        // applied to the text view.
        val builder = QMUISkinValueBuilder.acquire()
        QMUISkinHelper.setSkinValue(this, builder)
        builder.release()
    }
    QMUIPopups.popup(this)
        .preferredDirection(1)
        .view(textView)
        .skinManager(QMUISkinManager.defaultInstance(this))
        .edgeProtection(QMUIDisplayHelper.dp2px(this, 20))
        .offsetX(QMUIDisplayHelper.dp2px(this, 20))
        .offsetYIfBottom(QMUIDisplayHelper.dp2px(this, 5))
        .shadow(true)
        .arrow(true)
        .animStyle(3)
        .bgColor(Color.parseColor("#F0F0F0"))
        .show(view)
}
