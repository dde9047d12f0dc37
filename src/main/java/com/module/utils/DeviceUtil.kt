package com.module.utils

import android.content.Context

object DeviceUtil {
    /**
     * Dip to pixels, rounded; 0 without a context.
     */
    @JvmStatic
    fun dp2px(context: Context?, dpValue: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: return 0
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * Height of the status bar in pixels, from the system dimension; 0 when there is none.
     */
    @JvmStatic
    fun getStateBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
