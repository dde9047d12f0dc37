/*
 * Adds activity.num items to the cart and then closes the quantity dialog.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnClick7(private val activity: ProductDetailActivity, private val dialog: Dialog) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // The quantity is the field the plus and minus handlers keep updated.
    activity.addToCart(activity.num)
    dialog.dismiss()
  }
}
