/*
 * Uploads files one at a time through a Retrofit service and downloads a URL to disk, reporting
 * the result through an optional listener. uploadList drives uploadFile for each file and wraps
 * each successful result in a FileBean together with the file's path and base name. uploadFile
 * catches all failures and turns them into null, so uploadList quietly drops failed files.
 * downloadFile is not a suspend function and blocks the calling thread on the request. It hands
 * the successful response to FileWrite for writing and progress reporting.
 */
package com.garlero.library.file

import com.garlero.dbchain.DBChain
import com.garlero.dbchain.bean.result.DBChainResult
import com.garlero.library.file.api.FileApi
import com.garlero.library.file.bean.FileBean
import com.garlero.library.file.util.FileWrite
import com.garlero.network.RetrofitClient
import com.garlero.network.okHttpClientUpload
import com.garlero.network.util.isNetworkAvailable
import com.garlero.network.util.logE

import java.io.File
import java.net.ConnectException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.HttpException

class FileOperation {

    companion object {

        /**
         * Files whose upload returns null are left out, so the result can be shorter than fileList
         * and its indexes may not line up with the input.
         */
        suspend fun uploadList(token: String, fileList: List<File>): List<FileBean> {
            val fileBeanList = ArrayList<FileBean>()
            for (file in fileList) {
                val result = uploadFile(token, file)
                if (result != null) {
                    // The name is the last path segment without its extension, so
                    // "/data/x/photo.enc" gives "photo". A name with no dot is kept whole.
                    fileBeanList.add(
                        FileBean(
                            result.result,
                            file.absolutePath,
                            file.absolutePath.substringAfterLast("/").substringBeforeLast(".")
                        )
                    )
                }
            }
            return fileBeanList
        }

        /**
         * Returns null when isNetworkAvailable() is false or when any exception is thrown. Callers
         * cannot tell these cases apart.
         */
        private suspend fun uploadFile(token: String, file: File): DBChainResult? {
            try {
                if (isNetworkAvailable()) {
                    val requestBody =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    val body = MultipartBody.Part.createFormData("file", file.name, requestBody)

                    // Every request uses the same appCode from DBChain, with the caller's token.
                    // await() suspends until the call completes or throws.
                    return RetrofitClient.createService(FileApi::class.java, okHttpClientUpload)
                        .uploadFile(
                            token,
                            DBChain.appCode,
                            body
                        )
                        .await()
                }
            } catch (ex: HttpException) {
                logE("错误码: " + ex.code() + "  错误信息: " + ex.message())
            } catch (ex: ConnectException) {
                logE("发生了错误，错误信息: " + ex.message)
            } catch (ex: Exception) {
                logE("发生了错误，错误信息: " + ex.message)
            }
            return null
        }

        /**
         * execute() runs synchronously, so this must not be called on the main thread. Exceptions
         * thrown by the call are not caught here.
         */
        fun downloadFile(url: String, path: String, listener: DownloadListener? = null) {

            RetrofitClient.createService(FileApi::class.java, okHttpClientUpload)
                .download(url)
                .execute().apply {
                    if (isSuccessful) {
                        FileWrite.writeResponseToDisk(path, this, listener)
                    } else {
                        // If the response has no message, a fixed fallback text is passed instead.
                        listener?.onFailure(this.message() ?: "网络错误")
                    }
                }
        }

    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    public interface DownloadListener {
        fun onStart() {}

        fun onProgress(progress: Int) {}

        fun onSuccess(path: String) {}

        fun onFailure(msg: String) {}
    }

}
