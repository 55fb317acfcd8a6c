/*
 * Links a file-type string, a request code and a picker together, and turns picker results back
 * into FileData items. The request code is the shared key. selectFileTypeByRequestCode launches a
 * picker with it, and getFileDataByActivityResult must receive the same code from the activity
 * result so it reads the right source. getRequestCodeByFileType and getFileTypeByRequestCode map
 * the five types to codes and back.
 */
package com.garlero.box.common.model

import android.content.Intent
import android.text.format.Formatter
import androidx.fragment.app.FragmentActivity
import com.garlero.box.common.MyImageEngine
import com.garlero.box.common.R
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.ktx.getFilePathFromUri
import com.garlero.box.common.ktx.openSelectFile
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import me.rosuh.filepicker.config.FilePickerManager
import java.io.File

const val EXTRA_VALUE_TYPE_OTHER = "extra_value_type_other"
const val EXTRA_VALUE_TYPE_DOCUMENT = "extra_value_type_document"
const val EXTRA_VALUE_TYPE_VIDEO = "extra_value_type_video"
const val EXTRA_VALUE_TYPE_AUDIO = "extra_value_type_audio"
const val EXTRA_VALUE_TYPE_IMG = "extra_value_type_img"

/**
 * These codes double as dispatch keys in every when below, so each value must stay distinct.
 */
const val REQUEST_SELECT_IMAGE = 0
const val REQUEST_SELECT_AUDIO = 1
const val REQUEST_SELECT_VIDEO = 2
const val REQUEST_SELECT_DOCUMENT = 3
const val REQUEST_SELECT_OTHER = 4

/**
 * An unrecognised type string falls back to REQUEST_SELECT_IMAGE; for example, "foo" gives 0.
 */
fun getRequestCodeByFileType(fileType: String): Int {
    when (fileType) {
        EXTRA_VALUE_TYPE_OTHER -> {
            return REQUEST_SELECT_OTHER
        }
        EXTRA_VALUE_TYPE_DOCUMENT -> {
            return REQUEST_SELECT_DOCUMENT
        }
        EXTRA_VALUE_TYPE_VIDEO -> {
            return REQUEST_SELECT_VIDEO
        }
        EXTRA_VALUE_TYPE_AUDIO -> {
            return REQUEST_SELECT_AUDIO
        }
        EXTRA_VALUE_TYPE_IMG -> {
            return REQUEST_SELECT_IMAGE
        }
    }
    return REQUEST_SELECT_IMAGE
}

/**
 * A code outside 0..4 matches no branch, so no picker is launched.
 */
fun selectFileTypeByRequestCode(activity: FragmentActivity, requestCode: Int) {
    when (requestCode) {
        REQUEST_SELECT_OTHER -> {
            activity.openSelectFile("*/*", requestCode)
        }
        REQUEST_SELECT_DOCUMENT -> {
            // The document picker's result is read back through FilePickerManager.obtainData, not
            // from the returned Intent.
            FilePickerManager.from(activity).setTheme(R.style.FilePickerThemeReply).forResult(
                requestCode
            )
        }
        REQUEST_SELECT_VIDEO -> {
            // The video and image albums both cap the selection at 9 items; only the video album
            // adds a "video" filter.
            EasyPhotos.createAlbum(activity, false, false, MyImageEngine)
                .setFileProviderAuthority("com.yitaixiang.app.prod.FileProvider")
                .setCount(9).filter("video")
                .start(requestCode)
        }
        REQUEST_SELECT_AUDIO -> {
            activity.openSelectFile("audio/*", requestCode)
        }
        REQUEST_SELECT_IMAGE -> {
            EasyPhotos.createAlbum(activity, false, false, MyImageEngine)
                .setCount(9).start(requestCode)
        }
    }
}

fun getFileDataByActivityResult(
    activity: FragmentActivity,
    requestCode: Int,
    data: Intent?
): MutableList<FileData>? {
    if (data != null) {
        // Image and video paths come from the Photo list in the "keyOfEasyPhotosResult" extra.
        // Audio and other read paths through getFilePathFromUri.
        val result: MutableList<String>? = when (requestCode) {
            REQUEST_SELECT_OTHER -> {
                data.getFilePathFromUri(activity)
            }
            REQUEST_SELECT_VIDEO, REQUEST_SELECT_IMAGE -> {
                data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.map {
                    it.path
                }?.map {
                    it
                }?.toMutableList() ?: mutableListOf()
            }
            REQUEST_SELECT_DOCUMENT -> {
                FilePickerManager.obtainData()
            }
            REQUEST_SELECT_AUDIO -> {
                data.getFilePathFromUri(activity)
            }
            else -> {
                null
            }
        }
        // A null or empty result returns null rather than an empty list. A null Intent also gives
        // null, even for document picks.
        if (result.isNullOrEmpty().not()) {
            return result?.map {
                val file = File(it)
                // A path whose file is missing has length 0, so its size shows as 0 B.
                FileData(
                    file.name,
                    Formatter.formatFileSize(activity, file.length()),
                    absolutePath = file.absolutePath
                )
            }?.toMutableList()
        }
    }
    return null
}

fun getFileTypeByRequestCode(requestCode: Int): String {
    when (requestCode) {
        REQUEST_SELECT_OTHER -> {
            return EXTRA_VALUE_TYPE_OTHER
        }
        REQUEST_SELECT_VIDEO -> {
            return EXTRA_VALUE_TYPE_VIDEO
        }
        REQUEST_SELECT_IMAGE -> {
            return EXTRA_VALUE_TYPE_IMG
        }
        REQUEST_SELECT_DOCUMENT -> {
            return EXTRA_VALUE_TYPE_DOCUMENT
        }
        REQUEST_SELECT_AUDIO -> {
            return EXTRA_VALUE_TYPE_AUDIO
        }
    }
    // Unknown codes fall back to the image type, matching the fallback in
    // getRequestCodeByFileType.
    return EXTRA_VALUE_TYPE_IMG
}
