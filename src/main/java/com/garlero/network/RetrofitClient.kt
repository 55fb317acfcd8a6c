/*
 * Builds Retrofit services over two lazily made OkHttp clients that differ only in their timeout.
 * Each client reads NetworkLib.interceptors when it is first used, so NetworkLib.init must run
 * before the first request.
 */
package com.garlero.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A single timeout, in seconds, applies to connect, read and write.
 */
private fun clientBuilder(timeoutSeconds: Long) = OkHttpClient.Builder()
    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
    .apply { NetworkLib.interceptors.forEach { addInterceptor(it) } }

/** Client for ordinary API calls. */
val okHttpClient: OkHttpClient by lazy { clientBuilder(30).build() }

/** Client for file upload and download: longer timeouts. */
val okHttpClientUpload: OkHttpClient by lazy { clientBuilder(300).build() }

object RetrofitClient {

    /**
     * Uses the 30-second client and builds a new Retrofit instance on every call.
     */
    fun <T> createService(baseUrl: String, service: Class<T>): T = create(baseUrl, service, okHttpClient)

    /** Resolves against NetworkLib.baseUrl. */
    fun <T> createService(service: Class<T>, client: OkHttpClient): T =
        create(NetworkLib.baseUrl, service, client)

    /**
     * Gson converts the bodies, and the coroutine adapter lets service methods return Deferred.
     * Retrofit's baseUrl throws if the URL is malformed or its path does not end in a slash.
     */
    private fun <T> create(baseUrl: String, service: Class<T>, client: OkHttpClient): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(service)
}
