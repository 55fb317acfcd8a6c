/*
 * Opens the system picker for one or more openable files once write-storage permission is granted,
 * then turns the picker's result Intent into file paths. The result arrives in the activity's
 * onActivityResult under the same request code, where getFilePathFromUri reads it.
 */
package com.garlero.box.common.ktx

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.garlero.box.common.util.UriUtil
import com.permissionx.guolindev.PermissionX

fun FragmentActivity.openSelectFile(selectType: String, requestCode: Int) {
    // If permission is denied, the picker never opens and no result comes back for requestCode.
    PermissionX.init(this)
        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .request { allGranted, _, _ ->
            if (allGranted) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = selectType
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(intent, requestCode)
            }
        }

}

// A single resolved path may hold several paths joined by "box_file_path_split".
fun Intent.getFilePathFromUri(context: Context): MutableList<String>? {
    // Null only when the Intent has neither data nor clipData; otherwise an empty list means no
    // path resolved.
    var filePaths: MutableList<String>? = null
    // data is checked first, so clipData is ignored whenever data is set.
    if (data != null) {
        filePaths = mutableListOf()
        val filePath = UriUtil.getPathFromUri(context, data!!)
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.contains("box_file_path_split")) {
                // For example "a.jpgbox_file_path_splitb.jpg" gives [a.jpg, b.jpg]; an empty piece
                // from a trailing separator is kept.
                val splitFilePath = filePath.split("box_file_path_split")
                splitFilePath.forEach {
                    filePaths.add(it)
                }
            } else {
                filePaths.add(filePath)
            }
        }
    } else if (clipData != null) {
        filePaths = mutableListOf()
        // Each clip item carries one URI, resolved in order.
        for (i in 0 until clipData!!.itemCount) {
            val clipDataItem = clipData!!.getItemAt(i)
            val filePath = UriUtil.getPathFromUri(context, clipDataItem.uri)
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.contains("box_file_path_split")) {
                    val splitFilePath = filePath.split("box_file_path_split")
                    splitFilePath.forEach {
                        filePaths.add(it)
                    }
                } else {
                    filePaths.add(filePath)
                }
            }
        }
    }
    return filePaths
}
