/*
 * Lets AspectJ around advice proceed into the activity's click body; the overhead is limited to
 * unpacking the closure state.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ProductDetailActivityAjcClosure1(args: Array<Any>) : AroundClosure(args) {

  override fun run(args: Array<Any>): Any? {
    val `state` = this.getState()
    // State slots must hold activity, view and join point in that order; the call returns nothing,
    // so run returns null.
    ProductDetailActivity.onClick_aroundBody0(`state`[0] as ProductDetailActivity, `state`[1] as View, `state`[2] as JoinPoint)
    return null
  }
}
