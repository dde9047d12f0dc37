/*
 * Confirms the quantity dialog: writes activity.num into the page's count view as "数量，N件", then
 * dismisses the dialog.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.ralsatix.shihaoo.R
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnClick3(private val activity: ProductDetailActivity, private val dialog: Dialog) : Function1<View, Unit> {
  override fun invoke(it: View) {
    val count = activity.findViewById<TextView>(R.id.count)
    count.text = "数量，" + activity.num + "件"
    dialog.dismiss()
  }
}
