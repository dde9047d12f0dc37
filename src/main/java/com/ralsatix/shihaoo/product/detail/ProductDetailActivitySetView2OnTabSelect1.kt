/*
 * Sets isTabSelected and then scrolls the tv_content2 NestedScrollView back to the top. The flag
 * is already true when scroll callbacks fire.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v4.widget.NestedScrollView
import com.ralsatix.shihaoo.R

internal class ProductDetailActivitySetView2OnTabSelect1(private val outer: ProductDetailActivitySetView2) : Runnable {

  override fun run() {
    outer.activity.isTabSelected = true
    val mNestedScrollView = outer.activity.findViewById<NestedScrollView>(R.id.tv_content2)
    mNestedScrollView.scrollTo(0, 0)

  }
}
