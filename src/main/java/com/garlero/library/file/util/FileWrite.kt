/*
 * Saves a Retrofit download response to a file by copying its byte stream in 8 KB chunks. It
 * reports start, percentage progress, success or failure through an optional DownloadListener.
 * writeResponseToDisk passes the body's stream to writeFileFromIS, which creates the file and its
 * parent if needed, writes the data, then closes both streams.
 */
package com.garlero.library.file.util

import com.garlero.library.file.FileOperation
import com.garlero.network.util.logI

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

import retrofit2.Response

class FileWrite {
    companion object {
        private const val sBufferSize = 8192

        /**
         * 下载到本地
         *
         * @param response [Response]
         */
        fun writeResponseToDisk(path: String, response: Response<ResponseBody>, downloadListener: FileOperation.DownloadListener?) {
            val body = response.body()
            // With a null body nothing is written and the listener is never called, not even
            // onStart.
            if (body != null) {
                val file = File(path)
                writeFileFromIS(file, body.byteStream(), body.contentLength(), downloadListener)
            }
        }

        /**
         * 将输入流写入文件 针对单个单个文件下载
         *
         * @param file        文件
         * @param inputStream 输入流
         */
        private fun writeFileFromIS(file: File, inputStream: InputStream, totalLength: Long, downloadListener: FileOperation.DownloadListener?) {
            downloadListener?.onStart()
            if (!file.exists()) {
                if (!file.parentFile.exists()) file.parentFile.mkdir()
                try {
                    logI("创建文件结果: " + file.createNewFile())
                } catch (e: IOException) {
                    e.printStackTrace()
                    downloadListener?.onFailure("createNewFile IOException")
                }
            }
            // 临时累计每次读取的进度
            var total: Long = 0
            var os: OutputStream? = null

            try {
                os = BufferedOutputStream(FileOutputStream(file))
                try {
                    val data = ByteArray(sBufferSize)
                    var len: Int
                    while (inputStream.read(data, 0, sBufferSize).also { len = it } != -1) {
                        os.write(data, 0, len)
                        total += len.toLong()
                        // Progress is reported only when the length is known, since contentLength
                        // is -1 otherwise. For example, 4096 of 16384 bytes gives 4096*100/16384 =
                        // 25. The multiplication is done in Long so it does not overflow.
                        if (totalLength > 0) downloadListener?.onProgress((total * 100 / totalLength).toInt())
                    }
                    // 下载完成后关闭流
                    inputStream.close()
                    os.close()
                    // onSuccess fires only after both streams have closed, so the reported file is
                    // fully flushed.
                    downloadListener?.onSuccess(file.absolutePath)
                } catch (e: IOException) {
                    e.printStackTrace()
                    downloadListener?.onFailure("IOException")
                }
            } catch (e: IOException) {
                e.printStackTrace()
                downloadListener?.onFailure("IOException")
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    os?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
