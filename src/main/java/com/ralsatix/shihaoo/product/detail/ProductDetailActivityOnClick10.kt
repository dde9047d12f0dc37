/*
 * Zero-argument callback that only calls activity.showMakeSureElder().
 */
package com.ralsatix.shihaoo.product.detail

import kotlin.jvm.functions.Function0

internal class ProductDetailActivityOnClick10(private val activity: ProductDetailActivity) : Function0<Unit> {
  override fun invoke(): Unit {
    activity.showMakeSureElder()
  }
}
