/*
 * Returns the context stored by JLibrary.init, or throws if none.
 */
package com.alvonix.library.kotlin

import android.content.Context

fun mContext() : Context{
    return JLibrary.context()
}
