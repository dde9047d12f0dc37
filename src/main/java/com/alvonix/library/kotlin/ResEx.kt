/*
 * Top-level helpers fetch drawables, colors, strings and pixel dimensions through the shared
 * mContext(), so they work without an Activity or View at hand.
 */
package com.alvonix.library.kotlin

import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat

fun resDrawable(@DrawableRes drawableRes: Int, scale: Float = 1f): Drawable {
    val drawable = ContextCompat.getDrawable(mContext(), drawableRes)
    // Bounds are scaled from the intrinsic minimum size, e.g. minimumWidth 24 and scale 1.5 give a
    // right edge of 36.
    drawable?.setBounds(0, 0,
            (drawable.minimumWidth * scale).toInt(),
            (drawable.minimumHeight * scale).toInt())
    // A null drawable throws here.
    return drawable!!
}

fun resColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(mContext(), colorRes)
}

fun resString(@StringRes stringRes: Int): String {
    return mContext().getString(stringRes)
}

fun resDimension(@DimenRes dimensionRes: Int): Int {
    // The dimension is converted to whole pixels.
    return mContext().resources.getDimensionPixelSize(dimensionRes)
}
