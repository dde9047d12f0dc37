/*
 * Decrements the quantity in the purchase dialog, mirroring ProductDetailActivityOnClick1: it
 * reads the shown count into activity.num and lowers it by one. It greys the minus icon on
 * reaching 1 and redraws the total price with the amount enlarged.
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

internal class ProductDetailActivityOnClick2(val activity: ProductDetailActivity, private val limitNum: TextView, private val dialog: Dialog, private val diaTvPrice: TextView) : Function1<View, Unit> {
  override fun invoke(it: View) {
    activity.num = Integer.parseInt(limitNum.text.toString())
    // A count of 1 is the floor: returning here leaves the view and price untouched, so the
    // quantity never drops to 0.
    if (activity.num == 1) return
    if (activity.num > 0) {
      activity.num--
      val last = activity.num
      // Only the step from 2 to 1 swaps in the unclickable minus image.
      if (activity.num == 1) {
        dialog.findViewById<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect_unclickable)
      }
      limitNum.text = SpannableStringBuilder(last.toString())
      val spannableString = SpannableString("¥" + (last * activity.price).setPriceFormat())
      // Index 1 skips the ¥ sign, so only the amount after it is doubled in size.
      spannableString.setSpan(RelativeSizeSpan(2f), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      diaTvPrice.setPriceType()
      diaTvPrice.text = spannableString
    }
  }
}
