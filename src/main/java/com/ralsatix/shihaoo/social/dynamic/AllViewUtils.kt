/*
 * Shortens a TextView's text to a preview that ends in a clickable "显示更多" link, and lets the user
 * switch between that preview and the full text followed by a clickable "收起" link. A StaticLayout
 * measured at the view's width decides where the preview is cut. The two ClickableSpans each point
 * to the other's SpannableString, so each click swaps the view's text.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.os.Handler
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ralsatix.shihaoo.R

class AllViewUtils {
    /**
     * Lays str out with the view's own paint and returns the index just before the first character
     * of line limitLine (zero-based), which is the last character that fits in the allowed lines;
     * it returns -1 when the text needs no more lines than that. Example: with line starts at 0,
     * 20 and 41 and a limitLine of 2, it returns 40.
     */
    private fun getLastCharIndexForLimitTextView(textView: TextView, str: String, width: Int, limitLine: Int): Int {
        val mPaint = textView.paint
        val staticLayout = StaticLayout(str, mPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        return if (staticLayout.lineCount > limitLine) {
            staticLayout.getLineStart(limitLine) - 1
        } else {
            -1
        }
    }

     fun limitTextViewString(textString: String, maxFirstShowCharCount: Int, textView: TextView?, clickListener: View.OnClickListener?) {
        val time = System.currentTimeMillis()
        if (textView == null) return

        var fitTextControlWidth = textView.width
        // The width is 0 before layout, so a 1000-pixel width is used instead so that measuring
        // can still run.
        if (fitTextControlWidth == 0) {
            fitTextControlWidth = 1000
        }
        val lastIndex = getLastCharIndexForLimitTextView(textView, textString, fitTextControlWidth, 2)

        // The text fits in two lines and is within the character cap, so it is shown plainly with
        // no links.
        if (lastIndex < 0 && textString.length <= maxFirstShowCharCount) {
            textView.text = textString
            return
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The cut uses the line-based index when it is within the cap, and otherwise the cap.
        // Example: a lastIndex of -1 with 200 characters and a cap of 100 gives 100.
        val index = if (lastIndex in 0..maxFirstShowCharCount) lastIndex else maxFirstShowCharCount

        var subString: String? = null
        // A newline at the cut is dropped. Past 12 characters, five more are trimmed so the suffix
        // fits on the last line: an index of 40 keeps 35 characters.
        subString = when {
            textString[index] == '\n' -> textString.substring(0, index)
            index > 12 -> {
                val i = index - 5
                textString.substring(0, i)
            }
            else -> textString.substring(0, index)
        }

        // The link span starts after "...", so only the label is clickable.
        val end = subString!!.length
        val string = "$subString...显示更多"
        val s = string
        val stringSpan = SpannableString(string)

        val newString = "$textString 收起"
        val newS = newString
        val newStringSpan = SpannableString(newString)

        // Covers the space plus "收起" appended after the full text; clicking it shows the collapsed
        // preview again.
        newStringSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = textView.resources.getColor(R.color.blue)
                ds.isAntiAlias = true
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                textView.text = stringSpan
                // The caller's listener is detached and restored 20 ms later on this thread's
                // Handler, so the same tap is not also delivered to it. When clickListener is
                // null, the view is left with no listener.
                textView.setOnClickListener(null)
                Handler().postDelayed({
                    if (clickListener != null) {
                        textView.setOnClickListener(clickListener)
                    }
                },20)

            }

        }, textString.length, newS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = textView.resources.getColor(R.color.blue)
                ds.isAntiAlias = true
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                textView.text = newStringSpan
                textView.setOnClickListener(null)
                Handler().postDelayed({
                    if (clickListener != null) {
                        textView.setOnClickListener(clickListener)
                    }
                },20)
            }

        }, end + "...".length, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = stringSpan
        // Logs how long the processing took, in milliseconds.
        Log.i("info", "字符串处理耗时" + (System.currentTimeMillis() - time) + " ms")

    }
}
