/*
 * Formats prices to two decimals and shows them in TextViews with a font from the app's assets.
 * setPriceBig prefixes the price with a currency sign and enlarges only the digits, while
 * setPriceNormal sets the same string as plain text.
 */
package com.alvonix.library.kotlin

import android.graphics.Typeface
import android.support.annotation.IdRes
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

/**
 * The pattern always keeps two decimals and at least one integer digit, so 3.5f gives "3.50" and
 * 0.5f gives "0.50".
 */
fun Float.setPriceFormat(): String = DecimalFormat("#0.00").format(this)

fun TextView.setPriceType() {
    // The font is loaded from assets again on each call.
    this.typeface = Typeface.createFromAsset(this.context.assets, "fonts/fonts.ttf")
}

fun TextView.setTextPriceType(str: String) {
    this.setPriceType()
    this.text = str
}

fun BaseViewHolder.setPriceBig(@IdRes viewId: Int, value: Float, scale: Float = 1.5f) = with(getView<TextView>(viewId)) {
    val moneyStr = "\u00A5${value.setPriceFormat()}"
    val priceSpan = SpannableString(moneyStr)
    // The span starts at index 1, so the sign stays normal size; for 12f the text "12.00" is drawn
    // at scale times the size.
    priceSpan.setSpan(RelativeSizeSpan(scale), 1, priceSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.setPriceType()
    this.text = priceSpan
}

fun BaseViewHolder.setPriceNormal(@IdRes viewId: Int, value: Float) {
    setText(viewId, "\u00A5${value.setPriceFormat()}")
}

/**
 * Values over 10000 are divided by 10000 with their fraction kept: 25000 gives "2.5", while 10000
 * itself stays "10000".
 */
fun Int.toTenThousand(): String = if (this > 10000) "${this / 10000f}" else "$this"
