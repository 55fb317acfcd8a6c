/*
 * Draws a laid-out view into an ARGB_8888 bitmap and writes it to a file as PNG.
 */
package com.jalnovo.base.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ScreenUtil {

    /**
     * 将 view 绘制成 PNG 存到 file，成功返回 true
     */
    fun saveScreenShot(view: View, file: File): Boolean {
        // An unmeasured view has zero size, which createBitmap would reject.
        if (view.width <= 0 || view.height <= 0) return false
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return try {
            // Returns compress's own result. Quality 100 has no effect on lossless PNG.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            false
        } finally {
            // Recycled on every path, including after an IOException.
            bitmap.recycle()
        }
    }
}
