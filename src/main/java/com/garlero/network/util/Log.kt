/*
 * Thin wrappers over android.util.Log that pick their tags from NetworkLib's testTag, errorTag and
 * httpTag.
 */
package com.garlero.network.util

import android.util.Log
import com.garlero.network.NetworkLib

fun logI(msg: String) = logI(NetworkLib.testTag, msg)

fun logI(tag: String, msg: String) {
    Log.i(tag, msg)
}

fun logE(msg: String) {
    Log.e(NetworkLib.errorTag, msg)
}

fun logHttp(msg: String) {
    Log.i(NetworkLib.httpTag, msg)
}
