/*
 * Click handler that calls showMakeSureElder on the activity only after checkLogin lets the block
 * run.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import com.ralsatix.shihaoo.checkLogin

class ProductDetailActivityNewOnClick10(private val activity:ProductDetailActivityNew):Function1<View,Unit>{
    override fun invoke(view: View) {
        activity.checkLogin {
            activity.showMakeSureElder()
        }
    }
}
