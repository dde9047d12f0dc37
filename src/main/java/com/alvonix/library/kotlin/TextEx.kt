package com.alvonix.library.kotlin

import android.widget.TextView

/**
 * The text without leading and trailing blanks.
 */
val TextView.textTrim: String
    get() = text.toString().trim()
