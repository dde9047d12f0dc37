package com.ralsatix.shihaoo.main.v3.promte

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Vertical gap of [space] pixels below every row of a list except the last.
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.bottom = if (position < count - 1) space else 0
    }
}
