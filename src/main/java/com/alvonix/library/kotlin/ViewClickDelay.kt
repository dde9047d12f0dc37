package com.alvonix.library.kotlin

/**
 * The state of clickEnable: the hashCode of the last clicked object and when it passed.
 */
object ViewClickDelay {
    var hash: Int = 0
    var lastClickTime: Long = 0
    const val SPACE_TIME: Long = 500
}
