package com.module.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

/**
 * A ListView that asks for the earlier page when the user scrolls it to the top: the listener runs once,
 * with a "加载中…" header shown, until onDropDownComplete.
 */
class DropDownListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.listViewStyle) :
        ListView(context, attrs, defStyleAttr) {

    fun interface OnDropDownListener {
        fun onDropDown()
    }

    private val header = TextView(context)
    // The header sits in a frame, which shrinks to nothing while the text is gone.
    private val headerFrame = FrameLayout(context)
    private var listener: OnDropDownListener? = null
    private var loading = false
    private var userScrolling = false

    /** Height of the loading header; 0 while it is hidden. */
    val headerHeight: Int
        get() = headerFrame.height

    init {
        val pad = (10 * resources.displayMetrics.density).toInt()
        header.text = "加载中…"
        header.gravity = Gravity.CENTER
        header.setPadding(0, pad, 0, pad)
        header.visibility = GONE
        headerFrame.addView(header, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        addHeaderView(headerFrame, null, false)
        setOnScrollListener(object : OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                userScrolling = scrollState != OnScrollListener.SCROLL_STATE_IDLE
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                val top = firstVisibleItem == 0 && (childCount == 0 || getChildAt(0).top >= 0)
                if (userScrolling && top && !loading) dropDown()
            }
        })
    }

    private fun dropDown() {
        val l = listener ?: return
        loading = true
        header.visibility = VISIBLE
        l.onDropDown()
    }

    fun setOnDropDownListener(listener: OnDropDownListener?) {
        this.listener = listener
    }

    fun onDropDownComplete() {
        loading = false
        header.visibility = GONE
    }

    /** Keeps the offset rows loaded above out of view. */
    fun setOffset(offset: Int) {
        if (offset > 0) setSelection(offset + headerViewsCount)
    }
}
