/*
 * Opens a local file in another app based on its extension, using an image, video or audio viewer,
 * or a text viewer for anything else, and opens URLs in the browser. Each file opener builds an
 * ACTION_VIEW intent. Its URI comes from getFileUriForVersion and its grant flags from
 * checkFileIntentForVersion, and both use the same SDK check.
 */
package com.garlero.box.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.garlero.box.common.ktx.getAudioTypeList
import com.garlero.box.common.ktx.getImgTypeList
import com.garlero.box.common.ktx.getVideoTypeList

import java.io.File

fun Context.openSystemActivityForFileType(file: File) {
    // The extension is the text after the last dot, lowercased, so "/sdcard/Photo.JPG" gives
    // "jpg". A path with no dot yields the whole lowercased path instead.
    when (file.absolutePath.substringAfterLast(".").lowercase()) {
        in getImgTypeList() -> openGallery(file)
        in getVideoTypeList() -> openVideo(file)
        in getAudioTypeList() -> openAudio(file)
        else -> openFile(file)
    }
}

fun Context.openSystemBrowser(url: String) {
    val intent = Intent().also {
        it.action = "android.intent.action.VIEW"
        it.data = Uri.parse(url)
    }
    // Callers must expect ActivityNotFoundException when no installed app can handle the URL,
    // because it is not caught here.
    startActivity(intent)
}

private fun Context.openGallery(file: File) {
    startActivity(
        Intent(Intent.ACTION_VIEW).also {
            it.setDataAndType(getFileUriForVersion(file), "image/*")
            checkFileIntentForVersion(it)
        }
    )
}

private fun Context.openVideo(file: File) {
    startActivity(
        Intent(Intent.ACTION_VIEW).also {
            it.setDataAndType(getFileUriForVersion(file), "video/*")
            checkFileIntentForVersion(it)
        }
    )
}

private fun Context.openAudio(file: File) {
    startActivity(
        Intent(Intent.ACTION_VIEW).also {
            it.setDataAndType(getFileUriForVersion(file), "audio/*")
            checkFileIntentForVersion(it)
        }
    )
}

private fun Context.openFile(file: File) {
    startActivity(
        Intent(Intent.ACTION_VIEW).also {
            it.setDataAndType(getFileUriForVersion(file), "text/*")
            checkFileIntentForVersion(it)
        }
    )
}

// From Android 7.0 on, file:// URIs can't be shared, so a FileProvider URI is used
private fun Context.getFileUriForVersion(file: File) = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> FileProvider.getUriForFile(this, "com.yitaixiang.app.prod.FileProvider", file)
    else -> Uri.fromFile(file)
}

// Lets the receiving app read and write the FileProvider URI
private fun checkFileIntentForVersion(intent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
}
