// Stand-in for Chuck's ChuckInterceptor (built on the old support library): an in-app HTTP
// inspector; here it passes every request through unchanged.
package com.readystatesoftware.chuck

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class ChuckInterceptor(context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
