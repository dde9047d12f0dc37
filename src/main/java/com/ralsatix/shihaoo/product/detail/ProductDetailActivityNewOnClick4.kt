/*
 * Minus-button handler for the quantity dialog. It reads the count from limitNum, lowers
 * activity.num by one and writes the new count and total price back to the dialog.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.setPriceType
import com.ralsatix.shihaoo.R

// Lowers the quantity by one (never below 1) and refreshes the total price shown in the dialog
class ProductDetailActivityNewOnClick4(private val activity:ProductDetailActivityNew,private val limitNum:TextView,private val dialog:Dialog,private val diaTvPrice:TextView):Function1<View,Unit>{
    override fun invoke(view: View) {
        activity.num = limitNum.text.toString().toInt()
        // At 1 it returns before changing the field or the price, and a value of 0 or less passes
        // this check but skips the update below.
        if (activity.num == 1) {
            return
        }
        if (activity.num > 0) {
            var num = --activity.num
            // Reaching 1, for example going from 2 to 1, swaps the minus icon to its unclickable
            // image.
            if (activity.num == 1) {
                (dialog.findViewById(R.id.bt_down) as ImageView).setImageResource(R.drawable.icon_discount_delect_unclickable)
            }
            limitNum.setText(SpannableStringBuilder(num.toString()))
            val string = SpannableString("¥" + (num * activity.price).setPriceFormat())
            // The span from index 1 enlarges the amount but leaves the leading ¥ at normal size.
            string.setSpan(RelativeSizeSpan(2f), 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            diaTvPrice.setPriceType()
            diaTvPrice.text = string
        }
    }
}
