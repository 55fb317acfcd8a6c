/*
 * Parses chain query JSON and turns timestamp strings into formatted text or Date values.
 * formatToDate and formatZone first read the string as epoch milliseconds and fall back to pattern
 * parsing, with DEFAULT_DATE_FORMAT unless another pattern is given.
 */
package com.garlero.box.funcation.dbchain.ktx.system

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.dbchain.bean.result.DBChainListResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
fun <T> String.toBaseQueryResult(clazz: Class<T>): DBChainListResult<*> {
    return JsonParseProxy.toObjectT(this, DBChainListResult::class.java, clazz)
}

/**
 * Yields the placeholder text when the string is neither a number nor matches the pattern.
 */
fun String.formatToDate(pattern: String = DEFAULT_DATE_FORMAT): String =
    try {
        formatDate(this.toLong(), pattern)
    } catch (e: Exception) {
        try {
            getGmtByUtc(pattern)
        } catch (e: Exception) {
            "错误"
        }
    }

/**
 * 创建时间统一格式
 */
fun String.formatDbChainDate(): String {
    // Keeps at most 19 characters, the length of DEFAULT_DATE_FORMAT output, so a 25-character
    // stamp loses its last six.
    return if (this.length > 19) this.substring(0, 19) else this
}

/**
 * 把带有时区的UTC时间转成本地时间
 */
fun String.formatZone(
    pattern: String = DEFAULT_DATE_FORMAT,
    oldZone: String = "UTC",
    newZone: String = "GMT"
): Date {
    val df = SimpleDateFormat(pattern, Locale.getDefault())
    return try {
        Date(this.toLong())
    } catch (e: Exception) {
        // Also replaces the process-wide default zone, which getGmtByUtc reads for its offset.
        TimeZone.setDefault(TimeZone.getTimeZone(newZone))
        df.timeZone = TimeZone.getTimeZone(oldZone)
        df.parse(this)
    }
}

/**
 * 把UTC时间加上本地时区偏移后格式化
 */
private fun String.getGmtByUtc(pattern: String = DEFAULT_DATE_FORMAT): String {
    val df = SimpleDateFormat(pattern, Locale.getDefault())
    val date = df.parse(this)?.time?.plus(TimeZone.getDefault().rawOffset) ?: return ""
    return df.format(Date(date))
        ?: ""
}


private fun formatDate(time: Long, pattern: String = DEFAULT_DATE_FORMAT): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(
        Date(
            time
        )
    )
