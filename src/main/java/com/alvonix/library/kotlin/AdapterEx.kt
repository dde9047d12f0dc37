/*
 * Shortcuts for a BaseViewHolder that look up a child view by id and hand it to the matching View,
 * ImageView or RecyclerView extension. Each call finds the view again through getView on every
 * bind. The control* variants choose between two values with a boolean, so one bind call covers
 * both states of an item.
 */
package com.alvonix.library.kotlin

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Delegates to ImageView.displayImage with its default placeholder, so the same drawable shows
 * while loading and on failure.
 */
fun BaseViewHolder.displayImage(@IdRes viewId: Int, path: String) = getView<ImageView>(viewId).displayImage(path)
fun BaseViewHolder.gone(@IdRes viewId: Int) = getView<View>(viewId).gone()
fun BaseViewHolder.visible(@IdRes viewId: Int) = getView<View>(viewId).visible()
/**
 * The false case hides the view through gone, not through an invisible state.
 */
fun BaseViewHolder.controlVisible(@IdRes viewId: Int, isVisible: Boolean) = if (isVisible) visible(viewId) else gone(viewId)
fun BaseViewHolder.setImage(@IdRes viewId: Int, @DrawableRes src: Int) = getView<ImageView>(viewId).setImageResource(src)

/**
 * For example, isSrc true sets backgroundResTrue as the image source, not as the background.
 */
fun BaseViewHolder.controlSrc(@IdRes viewId: Int, isSrc: Boolean, @DrawableRes backgroundResTrue: Int, @DrawableRes backgroundResFalse: Int) = if (isSrc) setImage(viewId, backgroundResTrue) else setImage(viewId, backgroundResFalse)
fun BaseViewHolder.controlText(@IdRes viewId: Int, isSrc: Boolean, backgroundResTrue: String, backgroundResFalse: String) {
    if (isSrc) setText(viewId, backgroundResTrue) else setText(viewId, backgroundResFalse)
}

fun BaseViewHolder.setAdapterL(
        @IdRes viewId: Int,
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) = with(getView<RecyclerView>(viewId)) {
    this.setAdapterL(adapter)
}


fun BaseViewHolder.setAdapterG(
        @IdRes viewId: Int,
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        line: Int
) = with(getView<RecyclerView>(viewId)) {
    // The line argument becomes the grid span count.
    this.setAdapterG(adapter, spanCount = line)
}

fun BaseViewHolder.setBackgroundColor(@IdRes viewId: Int, @ColorRes color: Int) {
    // The color resource id is first turned into a color value by resColor.
    setBackgroundColor(viewId, resColor(color))
}
