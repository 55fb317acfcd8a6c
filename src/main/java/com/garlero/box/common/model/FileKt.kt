/*
 * Checks local files: whether the file stored for a cid in the app database still exists on disk,
 * and whether picked paths stay within a 200 MB upload limit.
 */
package com.garlero.box.common.model

import com.jalnovo.base.base.BaseApplication
import com.garlero.box.room.AppDatabase
import com.module.network.util.toast

fun localExist(cid: String): Boolean {
    val fileDao =
        AppDatabase.getInstance(BaseApplication.context.applicationContext).getFileDao()!!
    val file = fileDao.queryPathByFile(cid)
    if (file != null) {
        return java.io.File(file.path).exists()
    } else {
        // When there is no row for this cid, deleteByCid is still called before returning false.
        fileDao.deleteByCid(cid)
    }
    return false
}

fun checkSupportUpload(pathList: List<String>?): Boolean {
    if (pathList.isNullOrEmpty().not()) {
        pathList?.forEach {
            val file = java.io.File(it)
            // The limit is 200 * 1024 * 1024 = 209,715,200 bytes. Paths that don't exist are
            // skipped, and a null or empty list passes.
            if (file.exists() && file.length() > 200 * 1024 * 1024) {
                return false
            }
        }
    }
    return true
}

fun toastFileSizeNotSupport() {
    toast("请上传200MB以内文件")
}
