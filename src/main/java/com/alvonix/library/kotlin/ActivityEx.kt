/*
 * Opens the activity of the given class from this activity, using an explicit intent.
 */
package com.alvonix.library.kotlin

import android.app.Activity
import android.content.Intent

fun Activity.gotoActivity(cls: Class<*>) = startActivity(Intent(this, cls))
