package com.alvonix.net.base.mvp

import java.lang.ref.WeakReference

/**
 * Holds its view weakly between attachView and detachView, so a reply that arrives after the
 * screen is gone finds a null view.
 */
open class BasePresenter<V> {
    private var viewRef: WeakReference<V>? = null

    val view: V?
        get() = viewRef?.get()

    fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    fun detachView() {
        viewRef?.clear()
        viewRef = null
    }
}
