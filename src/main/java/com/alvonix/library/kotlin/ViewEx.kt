package com.alvonix.library.kotlin

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Visible when str has text, gone otherwise.
 */
fun View.visiblyOfStringNotEmpty(str: String?) = if (str.isNullOrEmpty()) gone() else visible()

/**
 * Makes the view focusable (also in touch mode) and takes the focus.
 */
fun View.grabFocus() {
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
}

/**
 * The text without leading and trailing blanks.
 */
fun TextView.getTextTrim(): String = text.toString().trim()

/**
 * True when the text is empty or blank.
 */
fun TextView.isEmpty(): Boolean = getTextTrim().isEmpty()

/**
 * A short toast of this text, over the JLibrary context.
 */
fun String.toast() = Toast.makeText(mContext(), this, Toast.LENGTH_SHORT).show()

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

/**
 * Dip to pixels: 64.dp.
 */
val Int.dp: Int
    get() = (this * mContext().resources.displayMetrics.density + 0.5f).toInt()

/**
 * Dip to pixels: 5.dp().
 */
fun Int.dp(): Int = this.dp

/**
 * Dip to pixels: dp(5).
 */
@JvmName("dpOf")
fun dp(value: Int): Int = value.dp

fun screenWidth(): Int = mContext().resources.displayMetrics.widthPixels

fun screenHeight(): Int = mContext().resources.displayMetrics.heightPixels

private fun RecyclerView.setEmptyLayout(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, emptyLayout: Int) {
    if (emptyLayout != 0 && adapter is BaseQuickAdapter<*, *>) adapter.setEmptyView(emptyLayout, this)
}

/**
 * A linear list. isScroll turns nested scrolling on or off, emptyLayout (when not 0) is shown while
 * a BaseQuickAdapter has no data.
 */
fun RecyclerView.setAdapterL(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        isScroll: Boolean = true,
        emptyLayout: Int = 0,
        orientation: Int = LinearLayoutManager.VERTICAL,
        reverseLayout: Boolean = false
) {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    isNestedScrollingEnabled = isScroll
    this.adapter = adapter
    setEmptyLayout(adapter, emptyLayout)
}

/**
 * A vertical grid of spanCount columns.
 */
fun RecyclerView.setAdapterG(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        isScroll: Boolean = true,
        emptyLayout: Int = 0,
        spanCount: Int = 2
) {
    layoutManager = GridLayoutManager(context, spanCount)
    isNestedScrollingEnabled = isScroll
    this.adapter = adapter
    setEmptyLayout(adapter, emptyLayout)
}

/**
 * A vertical staggered grid of spanCount columns.
 */
fun RecyclerView.setAdapterS(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        spanCount: Int = 1
) {
    layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
    this.adapter = adapter
}
