/*
 * Loads an image into an ImageView through Glide.
 */
package com.alvonix.library.kotlin

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.alvonix.library.R

fun ImageView.displayImage(path: Any, idRes: Int = R.drawable.place_holder, isPlaceholder: Boolean = true) {
    // RGB_565 drops alpha to save memory, and disallowing hardware config keeps the bitmap in
    // software memory.
    var options = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .priority(Priority.HIGH)
            .disallowHardwareConfig()
    // The same drawable is used while loading, for a null path and on error.
    if (isPlaceholder) options = options.placeholder(idRes).placeholder(idRes).fallback(idRes).error(idRes)
    Glide.with(context).load(path).apply(options).into(this)
}
