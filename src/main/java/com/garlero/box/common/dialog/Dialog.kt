/*
 * Shows a prompt dialog, inflated from a layout, that displays the given text with decline and
 * confirm buttons. The dialog is not cancelable, so a back press does not close it. Decline only
 * closes it, while confirm closes it and then runs the supplied block.
 */
package com.garlero.box.common.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.garlero.box.common.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

fun showPromptDialog(activity: Activity, content: String, block: () -> Unit) {
    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.common_dialog_prompt, null)
    val qmuiDialog = QMUIDialog(activity)
    // window!! throws if the dialog has no window. The 36 dp padding is converted to pixels for
    // the current screen density and applied to the left and right sides only.
    qmuiDialog.window!!.decorView
        .setPadding(
            QMUIDisplayHelper.dp2px(activity, 36),
            0,
            QMUIDisplayHelper.dp2px(activity, 36),
            0
        ) //设置边距，保证全屏的时候左右有边距
    // The attributes are read, changed and then assigned back, because the window takes up the new
    // width and height through that reassignment.
    val lp: WindowManager.LayoutParams = qmuiDialog.window!!.attributes
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    qmuiDialog.window!!.attributes = lp
    qmuiDialog.setCancelable(false)
    val tvContent: TextView = contentView.findViewById(R.id.tv_content)
    tvContent.text = content
    contentView.findViewById<View>(R.id.tv_decline)
        .setOnClickListener { qmuiDialog.dismiss() }

    contentView.findViewById<View>(R.id.tv_confirm)
        .setOnClickListener {
            // Dismissing before invoking the block means the block runs after the dialog is
            // already closed.
            qmuiDialog.dismiss()
            block.invoke()
        }
    qmuiDialog.setContentView(contentView)
    qmuiDialog.show()
}
