/*
 * Click handler that dismisses the dialog it was built with; it closes the explain sheet from
 * bt_up.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnDetailSuccess1_1(private val dialog: Dialog) : Function1<View, Unit> {
  override fun invoke(it: View) {
    dialog.dismiss()
  }
}
