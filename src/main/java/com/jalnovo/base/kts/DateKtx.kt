/*
 * Formats Date values or epoch-millisecond values with a pattern in the default locale, creating a
 * new formatter on each call.
 */
package com.jalnovo.base.kts

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 格式化时间
 * @param pattern "yyyy-MM-dd HH:mm:ss"
 */
fun Date.format(pattern:String) : String {
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    return format.format(this)
}

/**
 * 格式化时间
 * @param pattern "yyyy/MM/dd"
 */
fun Long.format(pattern:String) : String {
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    return format.format(Date(this))
}

/**
 * For example, 0L gives 1970/01/01 when the default time zone is UTC.
 */
fun Long.formatDateDefault() : String {
    val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    return format.format(Date(this))
}
