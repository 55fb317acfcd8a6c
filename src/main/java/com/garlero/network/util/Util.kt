/*
 * Reports connectivity state and whether an asset file exists, using the application context held
 * by NetworkLib. Each network check asks the ConnectivityManager for the active network info anew
 * on every call. When there is no active network, the checks report unavailable or not matching.
 */
package com.garlero.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.garlero.network.NetworkLib
import java.io.IOException

/**
 * 网络是否可用
 */
fun isNetworkAvailable(): Boolean {
    val info = getNetworkInfo()
    return info?.isAvailable ?: false
}

/**
 * 是否wifi
 */
fun isWifi(): Boolean {
    val info = getNetworkInfo()
    return info?.type == ConnectivityManager.TYPE_WIFI
}

/**
 * 是否为移动数据
 */
fun isMobile(): Boolean {
    val info = getNetworkInfo()
    return info?.type == ConnectivityManager.TYPE_MOBILE
}

/**
 * 获取当前网络类型
 */
fun getNetType(): String {
    return when {
        // Mobile is checked before wifi. Any mobile connection is labelled "4G" whatever its real
        // generation, and a connection that is neither gives an empty string.
        isMobile() -> "4G"
        isWifi()   -> "wifi"
        else       -> ""
    }
}

/**
 * 获取当前网络信息
 */
private fun getNetworkInfo(): NetworkInfo? {
    val manager = NetworkLib.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)
    return (manager as ConnectivityManager).activeNetworkInfo
}

/**
 * 判断Asset是否存在文件
 */
fun isExistAsset(fileName: String): Boolean {
    var isExist = false
    NetworkLib.mContext.assets?.let { am ->
        try {
            am.list("")?.forEach {
                // Leading and trailing characters up to the space character are trimmed, then the
                // name is compared exactly against top-level asset names only. So "a.txt " matches
                // "a.txt", but "dir/a.txt" never matches.
                if (fileName.trim { c -> c <= ' ' } == it) {
                    isExist = true
                    // Stops the scan at the first match.
                    return@let
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    return isExist
}
