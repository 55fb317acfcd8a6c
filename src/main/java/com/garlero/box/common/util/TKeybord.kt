/*
 * Hides the soft keyboard, either for a given view's window or for the view that has focus in an
 * Activity.
 */
package com.garlero.box.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘
 */
object TKeybord {

    /** 关闭 view 所在窗口的软键盘 */
    fun closeKeybord(view: View) {
        // Flags 0 hides the keyboard however it was shown.
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 关闭 context（Activity）当前焦点处的软键盘 */
    fun closeKeybord(context: Context) {
        // Does nothing for a non-Activity context or when no view has focus.
        val view = (context as? Activity)?.currentFocus ?: return
        closeKeybord(view)
    }

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
