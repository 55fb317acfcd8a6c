/*
 * Replaces any existing User-Agent header on each outgoing request with one fixed value, then
 * passes the request on down the OkHttp chain.
 */
package com.garlero.box.common.net.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor  : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest: Request = chain.request()
            .newBuilder()
            .removeHeader("User-Agent")
            .addHeader("User-Agent", "ytbox-android.dbchain/v1.0.3")
            .build()
        return chain.proceed(newRequest)
    }
}
