/*
 * A click listener whose onClick does nothing, so clicks on the view it is set on have no effect.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.view.View

internal object DynamicDetailActivitydynamicDetails1 : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
