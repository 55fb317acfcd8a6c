/*
 * Both overloads share one pattern of minute precision on a 24-hour clock, so seconds are not
 * shown.
 */
package com.garlero.box.common.util

import com.jalnovo.base.kts.format
import java.util.Date

/**
 * 时间显示
 */
object TimeHelp {
    private const val PATTERN = "yyyy-MM-dd HH:mm"

    fun format(time: Long): String = time.format(PATTERN)

    /** null 时为空串 */
    fun format(date: Date?): String = date?.format(PATTERN) ?: ""
}
