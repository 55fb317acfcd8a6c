/*
 * Copies plain text to the system clipboard or empties it; each call looks up the ClipboardManager
 * again from the given context.
 */
package com.garlero.box.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

/**
 * 剪贴板：复制文本、清空
 */
object ClipboardUtil {

    fun copyText(ctx: Context, text: String) {
        clipboard(ctx).setPrimaryClip(ClipData.newPlainText(null, text))
    }

    fun clearClipboard(ctx: Context) {
        val cmb = clipboard(ctx)
        // clearPrimaryClip exists from API 28; older versions overwrite the clip with empty text
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) cmb.clearPrimaryClip()
        else cmb.setPrimaryClip(ClipData.newPlainText(null, ""))
    }

    private fun clipboard(ctx: Context) =
        ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}
