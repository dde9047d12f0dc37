/*
 * Returns a copy of a text with each occurrence of every keyword coloured. Null keywords are
 * skipped, and the spans of different keywords may overlap.
 */
package com.module.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object StringUtil {
    /**
     * text with every occurrence of every keyword coloured in color.
     */
    @JvmStatic
    fun matcherSearchText(text: String, keywords: List<Any?>, color: Int): SpannableString {
        val span = SpannableString(text)
        for (keyword in keywords) {
            val word = keyword?.toString() ?: continue
            // An empty keyword would match at the same index forever.
            if (word.isEmpty()) continue
            var start = text.indexOf(word)
            while (start >= 0) {
                span.setSpan(ForegroundColorSpan(color), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching on from the end of the match keeps one keyword's matches apart: "aa"
                // in "aaa" is coloured once, at index 0.
                start = text.indexOf(word, start + word.length)
            }
        }
        return span
    }
}
