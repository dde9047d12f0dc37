/*
 * Zero-argument callback that only calls activity.service(), with no login check of its own.
 */
package com.ralsatix.shihaoo.product.detail

import kotlin.jvm.functions.Function0

internal class ProductDetailActivityOnClick9(private val activity: ProductDetailActivity) : Function0<Unit> {
  override fun invoke(): Unit {
    activity.service()
  }
}
