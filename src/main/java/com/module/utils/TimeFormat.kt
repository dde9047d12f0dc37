package com.module.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A message time (milliseconds) for a list: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm"
 * this year, "yyyy-MM-dd HH:mm" before.
 */
class TimeFormat(private val context: Context, private val timeStamp: Long) {
    val time: String
        get() {
            val pattern = when (daysAgo(timeStamp)) {
                0 -> "HH:mm"
                1 -> "昨天 HH:mm"
                else -> if (sameYear(timeStamp)) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm"
            }
            return SimpleDateFormat(pattern, Locale.getDefault()).format(timeStamp)
        }
}

/**
 * Whole calendar days between the day of timeStamp and today (0 = today).
 */
internal fun daysAgo(timeStamp: Long): Int {
    val day = Calendar.getInstance().apply { timeInMillis = timeStamp; clearTime() }
    val today = Calendar.getInstance().apply { clearTime() }
    return Math.round((today.timeInMillis - day.timeInMillis) / (24 * 60 * 60 * 1000.0)).toInt()
}

internal fun sameYear(timeStamp: Long): Boolean =
        Calendar.getInstance().apply { timeInMillis = timeStamp }.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)

private fun Calendar.clearTime() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
