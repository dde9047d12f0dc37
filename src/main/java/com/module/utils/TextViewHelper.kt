/*
 * Puts a space in front of a text and draws a drawable resource over that space, at its intrinsic
 * size and on the text baseline. If the resource gives no drawable, the text comes back with only
 * the leading space.
 */
package com.module.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan

object TextViewHelper {
    /**
     * text with the drawable drawn in front of it, at the drawable's own size.
     */
    @JvmStatic
    fun setLeftImage(context: Context, drawableRes: Int, text: String): SpannableString {
        val span = SpannableString(" $text")
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return span
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        span.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
