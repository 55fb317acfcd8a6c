/*
 * Keeps local file records keyed by cid in the Room file table and fetches missing files from the
 * "ipfs/<cid>" path, decrypting them with the key's privateKey32. Every member lives in a
 * companion object, so the in-progress cid list is shared by all callers of download(). download()
 * refuses to start a cid that is already in flight and reports only that case through its
 * callback. getFileForDownload() first reuses a stored record whose file still exists on disk, and
 * otherwise downloads into the internal "inherit_dir" directory. Both download paths decrypt to
 * the save path minus its last extension, insert a record, then delete the encrypted copy.
 */
package com.garlero.box.common.persenter

import android.content.Context
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.util.FileUtil
import com.garlero.box.room.AppDatabase
import com.garlero.box.room.file.File
import com.garlero.dbchain.DbChainKey
import com.garlero.library.file.FileOperation
import com.garlero.library.file.util.AESFileUtil
import com.garlero.network.util.logI

class FileModel {
    companion object : FileContract.Model {
        /**
         * Cids whose download() is in flight. A cid is added before the request starts and removed
         * on success or failure, so a repeated call for the same cid is turned away.
         */
        private val downloadList = mutableListOf<String>()//正在下载的cid列表
        override fun getFile(context: Context, cid: String): File? {
            val fileDao = AppDatabase.getInstance(context.applicationContext).getFileDao()
            return fileDao!!.queryPathByFile(cid)
        }

        override fun deleteCid(context: Context, cid: String) {
            val fileDao = AppDatabase.getInstance(context.applicationContext).getFileDao()
            fileDao!!.deleteByCid(cid)
        }

        override fun insert(context: Context, file: File) {
            val fileDao = AppDatabase.getInstance(context.applicationContext).getFileDao()
            fileDao!!.insert(file)
        }

        //从服务下载文件，解密后保存到数据库
        override fun download(dbChainKey: DbChainKey, name: String, cid: String, savePath: String,blockResult:(File)->Unit) {
            //已经存在下载列表
            if (downloadList.contains(cid)){
                logI("box_download", "文件不存在，正在下载中")
                // Instead of sending a second request, the caller gets a placeholder record whose
                // result marks the cid as already downloading.
                blockResult.invoke(File(result = "download_ing"))
                return
            }else {
                logI(
                    "box_download",
                    "文件不存在，开始下载 ${Thread.currentThread().name}"
                )
                downloadList.add(cid)
            }
            // The request path is the ipfs prefix with the cid appended unchanged.
            val url = "ipfs/$cid"
            FileOperation.downloadFile(url, savePath, object :
                FileOperation.DownloadListener {
                override fun onProgress(progress: Int) {
                    logI("box_download", "进度: $progress")
                }

                override fun onSuccess(path: String) {
                    // The decrypted output path drops only the last extension. For example,
                    // savePath ".../a.pdf.aes" yields ".../a.pdf".
                    logI(
                        "box_download",
                        "文件下载成功，准备解密 ${Thread.currentThread().name}"
                    )
                    //解密文件
                    //去掉aes后缀名
                    val saveFile = AESFileUtil.decryptFile(
                        path,
                        savePath.substringBeforeLast("."),
                        dbChainKey.privateKey32
                    )
                    logI(
                        "box_download",
                        "文件解密完成，准备将文件信息插入数据库"
                    )
                    //保存文件信息
                    val file = File(
                        cid = cid,
                        name = name,
                        path = saveFile.absolutePath
                    )
                    // download() takes no Context, so the record is inserted through the
                    // application context.
                    insert(BaseApplication.context, file)
                    //删除下载文件
                    FileUtil.deleteFile(java.io.File(path))
                    // The cid is cleared only after the record has been inserted, so a call made
                    // in between still sees it as downloading.
                    downloadList.remove(cid)
                    logI(
                        "box_download",
                        "文件信息插入数据库，移除正在下载列表"
                    )
                }

                override fun onFailure(msg: String) {
                    // Clearing the cid on failure lets a later call retry. blockResult is not
                    // invoked on success or on failure.
                    downloadList.remove(cid)
                    logI(
                        "box_download",
                        "文件下载失败，移除正在下载列表"
                    )
                }

            })
        }

        //创建文件从服务获取（保存到数据库）
        override fun getFileForDownload(context: Context, name: String, cid: String, dbChainKey: DbChainKey): File? {
            val fileDao = AppDatabase.getInstance(context.applicationContext).getFileDao()
            // A stored record is reused only when its file is still on disk. A record whose file
            // is gone is deleted before downloading again.
            var f = fileDao!!.queryPathByFile(cid)
            if(f!= null){
                //再次检查文件是否存在,文件不存在，就下载
                if(java.io.File(f.path).exists()){
                    logI("box_download","文件已存在，可以直接查看")
                    return f
                }else{
                    fileDao.deleteByCid(cid)
                }
            }
            logI("box_download","文件不存在，开始下载  ${Thread.currentThread().name}")
            val saveDir = FileUtil.getInternalFilesDir(context,"inherit_dir")
            // For example, name "report.pdf" gives ".../inherit_dir/report.pdf.aes", which
            // decrypts to ".../inherit_dir/report.pdf".
            val savePath = saveDir.absolutePath+"/${name}.aes"
            // Names that resolve outside inherit_dir, such as "../x" or "sub/x", fail this check,
            // so the method returns null without downloading.
            if (!isInsideDir(saveDir, savePath)) {
                logI("box_download","文件名无效")
                return null
            }
            val url = "ipfs/$cid"
            FileOperation.downloadFile(url,savePath,object : FileOperation.DownloadListener{
                override fun onProgress(progress: Int) {
                    logI("box_download","进度: $progress")
                }

                override fun onSuccess(path: String) {
                    logI("box_download","文件下载成功，准备解密  ${Thread.currentThread().name}")
                    //解密文件
                    val saveFile = AESFileUtil.decryptFile(path, savePath.substringBeforeLast("."),dbChainKey.privateKey32)
                    logI("box_download","文件解密完成，准备将文件信息插入数据库")
                    //保存文件信息
                    f = File(cid = cid, name = name, path = saveFile.absolutePath)
                    fileDao.insert(f!!)
                    //删除下载文件
                    FileUtil.deleteFile(java.io.File(path))
                    logI("box_download","文件信息插入数据库，移除正在下载列表")
                }

                // This method keeps no in-progress list, so on failure it only logs.
                override fun onFailure(msg: String) {
                    logI("box_download","文件下载失败，移除正在下载列表")
                }

            })
            return f
        }

        private fun isInsideDir(dir: java.io.File, path: String): Boolean {
            val base = dir.canonicalFile
            val target = java.io.File(path).canonicalFile
            val decrypted = java.io.File(path.substringBeforeLast(".")).canonicalFile
            // After canonicalisation, both the encrypted path and its decrypted form (with the
            // last extension removed) must sit directly inside dir. For example,
            // "inherit_dir/../x.aes" resolves to the parent of dir and is rejected.
            return target.parentFile == base && decrypted.parentFile == base
        }
    }
}
