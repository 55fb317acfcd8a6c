/*
 * Turns a Uri into a local file path. A file Uri gives its own path. A content Uri first tries the
 * media _data column. If that fails, the content is copied into cacheDir and the copy's path is
 * returned. Any other scheme, or any exception, gives "".
 */
package com.garlero.box.common.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * Uri 转文件路径
 */
object UriUtil {

    /**
     * file:// 取其路径；content:// 取媒体库的 _data 路径，没有时把内容复制到缓存目录再取其路径。
     * 解析不了时为空串。
     */
    fun getPathFromUri(ctx: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path ?: ""
        // Schemes other than file and content, such as http, are not resolved.
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return ""
        val resolver = ctx.contentResolver
        var name: String? = null
        try {
            resolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val data = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                    // _data can name a file that no longer exists, so the path is checked before
                    // it is returned.
                    if (data >= 0 && !c.getString(data).isNullOrEmpty() && File(c.getString(data)).exists())
                        return c.getString(data)
                    val display = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (display >= 0) name = c.getString(display)
                }
            }
            val input = resolver.openInputStream(uri) ?: return ""
            // .name keeps only the last name part, so the copy always lands directly in cacheDir;
            // a copy with the same name overwrites the earlier one.
            val file = File(ctx.cacheDir, File(name ?: uri.lastPathSegment ?: "file").name)
            // The whole content is copied on the calling thread before returning.
            input.use { ins -> file.outputStream().use { ins.copyTo(it) } }
            return file.absolutePath
        } catch (e: Exception) {
            return ""
        }
    }
}
