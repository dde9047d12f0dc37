package com.alvonix.net.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The loading dialog of the base screens: a spinner on a dark rounded square, built in code. Back
 * closes it; touches outside do not.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val box = FrameLayout(context)
        box.background = GradientDrawable().apply {
            setColor(Color.parseColor("#99000000"))
            cornerRadius = 8 * density
        }
        val size = (80 * density).toInt()
        box.addView(ProgressBar(context), FrameLayout.LayoutParams(size / 2, size / 2, android.view.Gravity.CENTER))
        setContentView(box, android.view.ViewGroup.LayoutParams(size, size))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }
}
