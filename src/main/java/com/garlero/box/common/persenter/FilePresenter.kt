/*
 * Looks up a file by its content id and returns the stored database record if its path still
 * exists on disk. Otherwise it downloads the encrypted file, decrypts it and stores a new record.
 * getFile returns a marker File whose result field tells checkPath which branch to take: already
 * downloading, download started, or ready to open. A shared in-memory list of content ids stops
 * two calls from downloading the same id at once. Each id is removed from the list on success or
 * failure.
 */
package com.garlero.box.common.persenter

import android.content.Context
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.util.FileUtil
import com.garlero.box.common.R
import com.garlero.box.room.AppDatabase
import com.garlero.box.room.file.File
import com.garlero.dbchain.DbChainKey
import com.garlero.library.file.FileOperation
import com.garlero.library.file.util.AESFileUtil
import com.garlero.network.util.logI
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class FilePresenter {

    companion object {

        private const val DOWNLOAD_COMPLETE = "download_complete"
        const val TAG = "box_download"
        const val DOWNLOAD_ING = "download_ing"
        /**
         * Content ids whose download is in flight; every read and write locks on this list.
         */
        private val downloadList = mutableListOf<String>()

        /**
         * 获取文件信息
         */
        suspend fun getFile(
            context: Context,
            name: String,
            cid: String,
            dbChainKey: DbChainKey,
            aesKey: String = dbChainKey.privateKey32
        ): File {
            // 从本地数据库获取
            val fileDao = AppDatabase.getInstance(context.applicationContext).getFileDao()!!
            val file = fileDao.queryPathByFile(cid)
            if (file != null) {
                // A record whose file was removed from disk is deleted, so the code below
                // downloads the file again.
                if (java.io.File(file.path).exists()) {
                    // 文件存在，直接返回
                    return file
                } else {
                    // 文件不存在，删除数据库记录
                    fileDao.deleteByCid(cid)
                }
            }
            // The check and the add happen in one locked block, so two callers for the same cid
            // cannot both find it absent and both start a download.
            val alreadyDownloading = synchronized(downloadList) {
                downloadList.contains(cid).also { if (!it) downloadList.add(cid) }
            }
            if (alreadyDownloading) {
                return File(result = DOWNLOAD_ING)
            }
            logI(TAG, "文件不存在，开始下载  ${Thread.currentThread().name}")
            // NonCancellable lets the toast still show if the calling coroutine is cancelled.
            withContext(Dispatchers.Main + NonCancellable) {
                toast(BaseApplication.context.getString(R.string.common_file_not_extends_start_download))
            }
            // 文件不存在，下载文件

            val dir = FileUtil.getInternalFilesDir(context, "download_dir")
            // Only the last path segment of name is kept, with .aes added, so name "docs/a.pdf"
            // becomes download_dir/a.pdf.aes.
            val filePath = "${dir.absolutePath}/${java.io.File(name).name}.aes"
            FileOperation.downloadFile(
                "ipfs/$cid", filePath,
                object : FileOperation.DownloadListener {
                    override fun onSuccess(path: String) {
                        // 解密下载的文件
                        logI(TAG, "文件下载成功，准备解密  ${Thread.currentThread().name}")

                        // Dropping the .aes suffix sets where the decrypted file goes:
                        // download_dir/a.pdf.aes becomes download_dir/a.pdf.
                        val decryptPath = filePath.substringBeforeLast(".")
                        val saveFile = AESFileUtil.decryptFile(path, decryptPath, aesKey)
                        logI(TAG, "文件解密完成，准备将文件信息插入数据库")
                        fileDao.insert(
                            File(
                                name = name,
                                path = saveFile.absolutePath,
                                cid = cid
                            )
                        )
                        // The encrypted copy is deleted once the decrypted file and its record
                        // exist.
                        FileUtil.deleteFile(java.io.File(path))
                        synchronized(downloadList) { downloadList.remove(cid) }
                        logI(TAG, "文件信息插入数据库，移除正在下载列表")
                    }

                    override fun onProgress(progress: Int) {
                        logI(TAG, "进度: $progress")
                    }

                    override fun onFailure(msg: String) {
                        // Removing the cid here lets a later call try the download again.
                        synchronized(downloadList) { downloadList.remove(cid) }
                        logI(TAG, "文件下载失败，移除正在下载列表")
                    }
                })
            // This marker has no path; onSuccess writes the real record, and a later getFile call
            // finds it.
            return File(result = DOWNLOAD_COMPLETE)
        }

        fun checkPath(
            file: File,
            completeBlock: () -> Unit = {},
            existBlock: (path: String) -> Unit
        ) {
            // Any result other than the two markers counts as a stored record; its last open time
            // is saved before existBlock gets the path.
            when (file.result) {
                DOWNLOAD_ING -> {
                    logI(TAG, "下载中")
                    toast(BaseApplication.context.getString(R.string.common_file_downloading))
                }
                DOWNLOAD_COMPLETE -> {
                    logI(TAG, "下载完成")
                    completeBlock()
                }
                else -> {
                    logI(TAG, "已经存在，直接打开")
                    AppDatabase.getInstance(BaseApplication.context.applicationContext)
                        .getFileDao().updateByFile(file.apply { lastOpenTime = System.currentTimeMillis().toString() })
                    existBlock(file.path)
                }
            }
        }
    }
}
