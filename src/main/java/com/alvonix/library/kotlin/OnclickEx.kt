/*
 * Click listener helpers for views and for BaseQuickAdapter items and item children. The plain
 * variants pass each click straight to the action. The Delay variants first ask clickEnable, which
 * keeps one shared record in ViewClickDelay of the last clicked object's hash and the time of its
 * last accepted click. Because this record is global, a click on another object is always accepted
 * and replaces it.
 */
package com.alvonix.library.kotlin

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

fun <T : View> T.clickDelay(clickAction: (T) -> Unit) = setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View?) {
        if (this@clickDelay.clickEnable())
            // The listener is set on this view, so the clicked view is cast back to the receiver's
            // type.
            clickAction(view as T)
    }
})

fun <T : View> T.click(clickAction: (T) -> Unit) = setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View?) {
        clickAction(view as T)
    }
})

fun BaseQuickAdapter<*, *>.clickItem(clickAction: (Int) -> Unit) = setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        clickAction(i)
    }
})

fun BaseQuickAdapter<*, *>.clickItemDelay(clickAction: (Int) -> Unit) = setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // clickEnable is called on the adapter, not the item view, so quick clicks on different
        // items of one adapter are treated as the same object.
        if (this@clickItemDelay.clickEnable())
            clickAction(i)
    }
})

fun BaseQuickAdapter<*, *>.clickItemChild(clickAction: (View, Int) -> Unit) = setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        clickAction(view, i)
    }
})

fun BaseQuickAdapter<*, *>.clickItemChildDelay(clickAction: (View, Int) -> Unit) = setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        if (this@clickItemChildDelay.clickEnable())
            clickAction(view, i)
    }
})

/**
 * The first click on an object whose hash differs from the stored one passes and records the time;
 * another click on the same object passes only once more than SPACE_TIME has passed. A rejected
 * click leaves the time unchanged, so the wait counts from the last accepted click.
 */
fun Any.clickEnable(): Boolean {
    var flag = true
    //如果是同一个View，并且触发间隔大于规定间隔，则可以进行点击事件
    if (this.hashCode() != ViewClickDelay.hash) {
        ViewClickDelay.hash = this.hashCode()
        ViewClickDelay.lastClickTime = System.currentTimeMillis()
    } else if (System.currentTimeMillis() - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME) {
        ViewClickDelay.lastClickTime = System.currentTimeMillis()
    } else {
        flag = false
    }
    return flag
}
