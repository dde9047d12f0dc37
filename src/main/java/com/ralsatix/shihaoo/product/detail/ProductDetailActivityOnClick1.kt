/*
 * Increments the quantity in the purchase dialog: each click reads the shown count into
 * activity.num and adds one. It restores the active minus icon once the count passes 1, then
 * redraws count times unit price with the amount enlarged.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.setPriceType
import com.ralsatix.shihaoo.R
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnClick1(val activity: ProductDetailActivity, private val limitNum: TextView, private val dialog: Dialog, private val diaTvPrice: TextView) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // activity.num is re-read from the displayed text on every click; parseInt throws
    // NumberFormatException if that text is not an integer.
    activity.num = Integer.parseInt(limitNum.text.toString())
    if (activity.num >= 0) {
      activity.num++
      val last = activity.num
      // Going from 1 to 2 re-enables the minus button image that ProductDetailActivityOnClick2
      // greys out at 1.
      if (activity.num > 1) {
        dialog.findViewById<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect)
      }
      limitNum.text = SpannableStringBuilder(last.toString())

      var spannableString = SpannableString("¥" + (last * activity.price).setPriceFormat())
      // The span starts at 1, so the leading ¥ keeps normal size; for 2 items at price 6 only the
      // formatted 12 is drawn twice as large.
      spannableString.setSpan(RelativeSizeSpan(2f), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      diaTvPrice.setPriceType()
      diaTvPrice.text = spannableString
    }
  }
}
