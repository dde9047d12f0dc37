/*
 * Provides stateless view helpers: whitespace trimming of TextView text, dp/sp to pixel conversion
 * and text-or-hide binding. It also holds one shared click timestamp for a click throttle.
 */
package com.telrenex.library.tool

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

object ViewUtils {
    /**
     * Shared across all callers, so one recent click blocks every isFastClick check app-wide.
     */
    private var lastClickTime: Long = 0
    private var MIN_CLICK_DELAY_TIME = 1000
    /**
     * 防止点击过快
     */
    fun isFastClick(): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        // Returns true only when at least 1000 ms have passed since the previous call, and every
        // call updates the timestamp. Calls at t=5000, 5500 and 6200 give true, false, false,
        // because 6200 is only 700 ms after 5500.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true
        }
        lastClickTime = curClickTime
        return flag
    }

    /**
     * 获取TextView上面的文字
     */
    fun getText(tv: TextView): String{
        val value = tv.text.toString()
        var start = 0
        var end = value.length - 1
        var start2 = true
        // Works like String.trim and drops characters up to ' ' from both ends: "  ab \n" gives
        // "ab". Empty or all-blank text leaves start past end and yields "".
        while (start <= end) {
            val ch = if (start2) value[start] else value[end]
            val match = ch <= ' '
            if (start2) {
                if (!match) {
                    start2 = false
                } else {
                    start++
                }
            } else {
                if (!match) {
                    break
                }
                end--
            }
        }
        return value.subSequence(start, end + 1).toString()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dpValue: Int): Int {
        // toInt truncates, so 1.5 dp at density 2.625 (3.94 px) becomes 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // Adding 0.5 rounds positive results: 14 sp at scaledDensity 3 is 42.5, which gives 42,
        // and 15 sp at 2.75 is 41.75, which gives 41.
        return (spValue * fontScale + 0.5f).toInt()
    }
    /**
     * 文字非空时显示，否则隐藏控件
     */
    fun setText(str: String, v: TextView) {
        if (str.isNotEmpty()) {
            v.visibility = View.VISIBLE
            v.text = str
        } else {
            // Hiding leaves the old text in the view, so it shows again if something sets VISIBLE
            // later.
            v.visibility = View.GONE
        }
    }
}
