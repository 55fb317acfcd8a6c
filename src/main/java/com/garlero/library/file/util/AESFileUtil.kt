/*
 * Encrypts source files with AES into one shared working directory and decrypts them back, handing
 * the cipher work to AESUtil. init stores that directory and starts an asynchronous wipe of it.
 * Both encrypt calls join that wipe's job before writing, so a pending clear cannot delete freshly
 * encrypted files. init must run before encrypting because encryptionDir is lateinit.
 */
package com.garlero.library.file.util

import com.garlero.dbchain.util.encrypt.AESUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AESFileUtil {

    companion object {

        internal lateinit var encryptionDir: File

        /**
         * Volatile because clear sets the job on one thread while encrypt calls read and join it
         * on IO threads.
         */
        @Volatile
        private var clearJob: Job? = null

        fun init(encryptionDir: File) {
            AESFileUtil.encryptionDir = encryptionDir
            clear()
        }

        /**
         * 加密文件
         */
        suspend fun encryptFile(path: String, privateKey: String): File = withContext(Dispatchers.IO) {
            clearJob?.join()
            val file = File(path)
            // The encrypted copy goes into encryptionDir under the source's name, the text after
            // the last "/", plus ".aes". For example, /a/b/photo.jpg becomes encryptionDir/photo.jpg.aes,
            // so the uploaded name (its last extension dropped) is photo.jpg.
            AESUtil.encryptFile(
                privateKey,
                file.absolutePath,
                File(encryptionDir, file.absolutePath.substringAfterLast("/") + ".aes").absolutePath
            )
        }

        /**
         * 加密文件List
         */
        suspend fun encryptFileList(pathList: List<String>, privateKey: String): List<File> = withContext(Dispatchers.IO) {
            clearJob?.join()
            val list = ArrayList<File>()
            // Files are encrypted in list order, so the result matches pathList index for index.
            // Two sources sharing a file name map to the same .aes target.
            pathList.forEach {
                val file = File(it)
                list.add(
                    AESUtil.encryptFile(
                        privateKey,
                        file.absolutePath,
                        File(encryptionDir, file.absolutePath.substringAfterLast("/") + ".aes").absolutePath
                    )
                )
            }
            list
        }

        /**
         * 解密文件
         */
        fun decryptFile(path: String, outputPath: String, privateKey: String): File {
            // Unlike encrypting, this doesn't wait for clearJob and runs on the caller's thread.
            return AESUtil.decryptFile(privateKey, path, outputPath)
        }

        fun clear() {
            clearJob = GlobalScope.launch(Dispatchers.IO) {
                // This guard is needed because clear can run before init has set the directory,
                // and reading an uninitialized lateinit would throw.
                if (::encryptionDir.isInitialized) {
                    FileUtil.deleteDir(encryptionDir)
                }
            }
        }

    }

}
