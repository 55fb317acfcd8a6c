/*
 * Rounded panel with two tappable areas, one to lock now and one to clear the clipboard. It only
 * forwards taps to the caller's blocks, and the locking and clipboard work happens inside those
 * blocks.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

/**
 * Description:Private view
 */
class PrivacyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_privacyview, this,true)
    }

    fun setOnLockNowClickListener(block:()->Unit){
        findViewById<QMUIRoundFrameLayout>(R.id.view_lock_now).onClick {
            block.invoke()
        }
    }
    fun setOnClearClipboardClickListener(block:()->Unit){
        findViewById<QMUIRoundFrameLayout>(R.id.view_clipboard).onClick {
            block.invoke()
        }
    }
}
