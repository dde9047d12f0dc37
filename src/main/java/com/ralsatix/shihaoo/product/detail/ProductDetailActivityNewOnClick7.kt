/*
 * Click handler that calls the activity's service method only once checkLogin lets the block run.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import com.ralsatix.shihaoo.checkLogin

class ProductDetailActivityNewOnClick7(private val activity:ProductDetailActivityNew):Function1<View,Unit>{
    override fun invoke(view: View) {
        activity.checkLogin {
            activity.service()
        }
    }
}
