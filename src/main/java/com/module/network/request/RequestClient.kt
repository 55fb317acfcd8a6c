/*
 * Builds an OkHttp request body from a JSON string, tagged with the application/json media type,
 * through a static companion helper.
 */
package com.module.network.request

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 请求客户的工具类
 */
class RequestClient {
    companion object {
        /**
         * 获取Json  RequestBody
         */
        fun getJsonRequestBody(json: String): RequestBody {
            return RequestBody.create(MediaType.parse("application/json"), json)
        }
    }
}
