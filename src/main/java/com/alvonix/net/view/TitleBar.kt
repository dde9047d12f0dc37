/*
 * Builds a title bar without XML: three children of a RelativeLayout, placed once by rules to the
 * left edge, the centre and the right edge, with the bar's height pinned in onMeasure. After init,
 * every public setter only changes one of those children or the bar's background. Screens get it
 * from BaseActivity.showTitle or declare their own in a layout.
 */
package com.alvonix.net.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * A 48dp bar built in code: a back image on the left, the title centred and a text button on the
 * right (hidden until setRightVisibility). The left image finishes the activity unless another
 * listener is set.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private val leftView = ImageView(context)
    private val titleView = TextView(context)
    private val rightView = TextView(context)

    init {
        val pad = dp(12f)
        leftView.setPadding(pad, 0, pad, 0)
        leftView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The safe cast turns the default into a no-op when the context is not itself an Activity;
        // setOnLeftClickListener replaces this listener.
        leftView.setOnClickListener { (context as? Activity)?.finish() }
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_LEFT)
        })

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setTextColor(Color.BLACK)
        titleView.setSingleLine()
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(CENTER_IN_PARENT)
        })

        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        rightView.setTextColor(Color.BLACK)
        rightView.gravity = Gravity.CENTER
        rightView.setPadding(pad, 0, pad, 0)
        // Starts GONE, so the right text takes no space until setRightVisibility(View.VISIBLE).
        rightView.visibility = View.GONE
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_RIGHT)
        })
        // Matches the 48dp height that onMeasure forces for specs that are not exact.
        minimumHeight = dp(48f)
    }

    /**
     * AT_MOST and UNSPECIFIED both become EXACTLY 48dp; at density 2.0 that is 96px, even when a
     * wrap_content parent offers more.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wrap content means the standard bar height.
        val heightSpec = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec
        else MeasureSpec.makeMeasureSpec(dp(48f), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /**
     * applyDimension multiplies by the density and toInt truncates: 12f at density 2.75 gives 33px
     * and 48f gives 132px.
     */
    private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setTitleTextColor(color: Int) = titleView.setTextColor(color)

    fun setTitleBackground(color: Int) = setBackgroundColor(color)

    fun setLeftImageDrawable(drawable: Drawable?) = leftView.setImageDrawable(drawable)

    fun setRightVisibility(visibility: Int) {
        rightView.visibility = visibility
    }

    fun setRightText(text: String?) {
        rightView.text = text
    }

    fun setRightTextColor(color: Int) = rightView.setTextColor(color)

    /**
     * Passing null drops the default finish, so a tap on the image does nothing.
     */
    fun setOnLeftClickListener(listener: View.OnClickListener?) = leftView.setOnClickListener(listener)

    fun setOnRightClickListener(listener: View.OnClickListener?) = rightView.setOnClickListener(listener)
}
