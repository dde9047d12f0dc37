package com.telrenex.library.kotlin

import android.content.Context

import com.telrenex.library.BaseApplication

/**
 * The application context as a property; the same value getMyAppContext() returns.
 */
val myAppContext: Context
    get() = BaseApplication.getContext()
