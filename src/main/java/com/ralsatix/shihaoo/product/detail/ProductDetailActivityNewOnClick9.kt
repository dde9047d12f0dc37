/*
 * Add-to-cart handler that passes the quantity chosen in the dialog, activity.num, to addToCart
 * and then dismisses the dialog.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View

class ProductDetailActivityNewOnClick9(private val activity: ProductDetailActivityNew,private val dialog: Dialog):Function1<View,Unit>{
    override fun invoke(view: View) {
        activity.addToCart(activity.num)
        dialog.dismiss()
    }
}
