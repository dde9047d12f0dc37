package com.module.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An on/off switch drawn in code: a rounded track, red when opened, with a white knob. A tap asks
 * the listener to turn it on or off (toggleToOn / toggleToOff); the listener calls setOpened to
 * accept. Without a listener a tap flips it directly.
 */
class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    interface OnStateChangedListener {
        fun toggleToOn(view: View?)
        fun toggleToOff(view: View?)
    }

    private var opened = false
    private var listener: OnStateChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    val isOpened: Boolean
        get() = opened

    init {
        isClickable = true
        setOnClickListener {
            val l = listener
            when {
                l == null -> setOpened(!opened)
                opened -> l.toggleToOff(this)
                else -> l.toggleToOn(this)
            }
        }
    }

    fun setOpened(isOpened: Boolean) {
        opened = isOpened
        invalidate()
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(resolveSize((44 * density).toInt(), widthMeasureSpec),
                resolveSize((26 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val radius = h / 2
        rect.set(0f, 0f, w, h)
        paint.color = if (opened) Color.parseColor("#FF4848") else Color.parseColor("#DDDDDD")
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.WHITE
        val knob = radius - h * 0.08f
        canvas.drawCircle(if (opened) w - radius else radius, radius, knob, paint)
    }
}
