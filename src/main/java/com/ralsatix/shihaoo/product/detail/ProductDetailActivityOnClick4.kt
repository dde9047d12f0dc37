/*
 * Dismiss listener that rewrites the page's count text from activity.num, e.g. "数量，3件". This keeps
 * the count current however the dialog is closed.
 */
package com.ralsatix.shihaoo.product.detail

import android.content.DialogInterface
import android.widget.TextView
import com.ralsatix.shihaoo.R

internal class ProductDetailActivityOnClick4(private val activity: ProductDetailActivity) : DialogInterface.OnDismissListener {
  override fun onDismiss(dialogInterface: DialogInterface) {
    val count = activity.findViewById<TextView>(R.id.count)
    count.text = "数量，" + activity.num + "件"
  }
}
