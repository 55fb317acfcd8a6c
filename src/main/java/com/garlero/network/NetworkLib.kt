package com.garlero.network

import android.content.Context
import okhttp3.Interceptor

/**
 * Holds what the network layer needs from its host: the context, the default base URL, the log
 * tags and the interceptors every client carries. init must run before any request.
 */
object NetworkLib {
    lateinit var mContext: Context
    var baseUrl: String = ""
    var debug: Boolean = false
    var testTag: String = "network_test"
    var errorTag: String = "network_error"
    var httpTag: String = "network_http"
    var interceptors: List<Interceptor> = emptyList()

    fun init(
        context: Context, baseUrl: String, debug: Boolean,
        testTag: String, errorTag: String, httpTag: String, interceptors: List<Interceptor>
    ) {
        mContext = context
        this.baseUrl = baseUrl
        this.debug = debug
        this.testTag = testTag
        this.errorTag = errorTag
        this.httpTag = httpTag
        this.interceptors = interceptors
    }
}
