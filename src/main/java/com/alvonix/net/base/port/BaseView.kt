/*
 * Minimal view type of the MVP base classes: show and dismiss loading.
 */
package com.alvonix.net.base.port

interface BaseView {
    fun showDialog()
    fun dismissDialog()
}
