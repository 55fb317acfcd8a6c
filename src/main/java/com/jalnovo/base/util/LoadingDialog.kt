/*
 * Builds one non-cancelable Dialog in the constructor and shows or dismisses it on demand,
 * guarding against a double show and a finishing activity.
 */
package com.jalnovo.base.util

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 加载框：转圈与可选的提示文字，不可取消
 */
class LoadingDialog(private val activity: Activity, str: String) {

    private val dialog = Dialog(activity).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(activity))
            // An empty str leaves only the spinner.
            if (str.isNotEmpty()) addView(TextView(activity).apply { text = str })
        })
    }

    fun showLoadingDialog() {
        // Does not show while the activity is finishing, so no window is attached to an activity
        // on its way out.
        if (!activity.isFinishing && !dialog.isShowing) dialog.show()
    }

    fun closeLoadingDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
