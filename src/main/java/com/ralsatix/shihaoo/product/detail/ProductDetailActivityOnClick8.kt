/*
 * Uses the same login-gated pattern as ProductDetailActivityOnClick5. Here the callback given to
 * checkLogin calls showMakeSureElder instead of service.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import com.ralsatix.shihaoo.checkLogin
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnClick8(private val activity: ProductDetailActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    checkLogin(activity, object : Function0<Unit> {
      override fun invoke(): Unit {
        activity.showMakeSureElder()
      }
    })
  }
}
