/*
 * Returns the scanned text when the Intent's result_type extra is 1, an empty string if
 * result_string is missing, and a failure message otherwise.
 */
package com.jalnovo.codeqr

import android.content.Intent

/**
 * 解析二维码的回调
 */
fun parseQRCode(data: Intent?): String {
    var content = "扫描失败"
    data?.extras?.let {
        // result_type 为 1 表示解析成功
        if (data.extras!!.getInt("result_type") == 1) {
            content = data.extras!!.getString("result_string") ?: ""
        }
    }
    return content
}
