/*
 * Plus-button handler for the quantity dialog. It reads the count from limitNum, stores the count
 * plus one in activity.num, and writes the new count and total price back to the dialog.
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

// Raises the quantity by one and refreshes the total price shown in the dialog
class ProductDetailActivityNewOnClick3(private val activity:ProductDetailActivityNew,private val limitNum:TextView,private val dialog:Dialog,private val diaTvPrice:TextView):Function1<View,Unit>{
    override fun invoke(view: View) {
        // The text field, not the earlier activity.num, is the starting value, and non-numeric
        // text makes toInt throw.
        activity.num = limitNum.text.toString().toInt()
        if (activity.num >= 0) {
            var num = ++activity.num
            // Once the count passes 1, the minus button gets its clickable icon, so going from 1
            // to 2 switches the icon.
            if (activity.num > 1) {
                (dialog.findViewById(R.id.bt_down) as ImageView).setImageResource(R.drawable.icon_discount_delect)
            }
            limitNum.setText(SpannableStringBuilder(num.toString()))
            // The total is num times price, and the span starts at index 1 so the digits after ¥
            // are drawn at twice the size.
            val string = SpannableString("¥" + (num * activity.price).setPriceFormat())
            string.setSpan(RelativeSizeSpan(2f), 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            diaTvPrice.setPriceType()
            diaTvPrice.text = string
        }
    }
}
