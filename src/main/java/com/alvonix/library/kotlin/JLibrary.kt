/*
 * Holds one application context for the library and sets the logger's debug flag. init must run
 * before context(), which throws otherwise.
 */
package com.alvonix.library.kotlin

import android.annotation.SuppressLint
import android.content.Context

import com.alvonix.library.tool.logger.LogUtils

class JLibrary {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null

        fun init(context: Context, isDebug: Boolean = true) {
            JLibrary.context = context
            LogUtils.debug = isDebug
        }

        /**
         * Throws NullPointerException until init has stored a context.
         */
        fun context(): Context = this.context
                ?: throw NullPointerException(
                        """
                            You must first initialize it with init.
                        """.trimIndent()
                )
    }
}
