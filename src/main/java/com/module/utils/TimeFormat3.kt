package com.module.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A date label (milliseconds) for a chart axis: "MM-dd" this year, "yyyy-MM-dd" before.
 */
class TimeFormat3(private val context: Context, private val timeStamp: Long) {
    val time: String
        get() = SimpleDateFormat(if (sameYear(timeStamp)) "MM-dd" else "yyyy-MM-dd", Locale.getDefault()).format(timeStamp)
}
