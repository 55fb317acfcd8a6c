/*
 * File helpers: recursive delete, app-private and public DCIM folders created on demand, and a
 * media-scanner broadcast so a saved file appears in the gallery.
 */
package com.jalnovo.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File

object FileUtil {

    /**
     * 删除文件，目录连同其内容一起删除
     */
    fun deleteFile(file: File): Boolean = file.deleteRecursively()

    /**
     * 应用私有目录下的子目录，不存在则创建
     */
    fun getInternalFilesDir(ctx: Context, name: String): File =
        File(ctx.filesDir, name).apply { mkdirs() }

    /**
     * 相册目录 DCIM，不存在则创建
     */
    fun getExternalDCIM(): File =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }

    /**
     * 通知相册扫描新文件
     */
    fun notifyGallery(ctx: Context?, file: File) {
        ctx?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
