package com.module.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A time (milliseconds) relative to now: "刚刚", "N分钟前", "N小时前", "昨天", then "MM-dd" this year
 * and "yyyy-MM-dd" before.
 */
class TimeFormat2(private val context: Context, private val timeStamp: Long) {
    val time: String
        get() {
            val diff = System.currentTimeMillis() - timeStamp
            val minute = 60 * 1000L
            val hour = 60 * minute
            return when {
                diff < minute -> "刚刚"
                diff < hour -> "${diff / minute}分钟前"
                diff < 24 * hour && daysAgo(timeStamp) == 0 -> "${diff / hour}小时前"
                daysAgo(timeStamp) == 1 -> "昨天"
                else -> SimpleDateFormat(if (sameYear(timeStamp)) "MM-dd" else "yyyy-MM-dd", Locale.getDefault()).format(timeStamp)
            }
        }
}
