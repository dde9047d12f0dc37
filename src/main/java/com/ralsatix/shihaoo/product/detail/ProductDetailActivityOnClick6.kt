/*
 * Opens BusinessActivity for this product's business, passing the id as an Int extra under "id".
 */
package com.ralsatix.shihaoo.product.detail

import android.content.Intent
import android.view.View
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnClick6(private val activity: ProductDetailActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    val intent = Intent(activity.mContext, BusinessActivity::class.java)
    // business_id is a string; parseInt throws NumberFormatException if it is empty or not
    // numeric.
    intent.putExtra("id", Integer.parseInt(activity.business_id))
    activity.startActivity(intent)
  }
}
