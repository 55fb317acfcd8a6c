/*
 * Declares the Retrofit endpoints for file transfer: a multipart upload addressed by token and app
 * code that yields a deferred DBChainResult, and a download from any full URL.
 */
package com.garlero.library.file.api

import com.garlero.dbchain.bean.result.DBChainResult

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileApi {
    @Multipart
    @POST("dbchain/upload/{token}/{appCode}")
    fun uploadFile(@Path("token") token: String?, @Path("appCode") appCode: String?, @Part file: MultipartBody.Part?): Deferred<DBChainResult>

    /**
     * 下载文件
     *
     * @param url 地址
     */
    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>

}
