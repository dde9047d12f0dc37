/*
 * Sets isTabSelected and then scrolls the tv_content2 NestedScrollView to the section that follows
 * the pager.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v4.widget.NestedScrollView
import com.ralsatix.shihaoo.R

internal class ProductDetailActivitySetView2OnTabSelect2(private val outer: ProductDetailActivitySetView2) : Runnable {

  override fun run() {
    outer.activity.isTabSelected = true
    val mNestedScrollView = outer.activity.findViewById<NestedScrollView>(R.id.tv_content2)
    // The target y is pager_commodityHeight minus mTitleHeight plus 1. For example, 800 - 120 + 1
    // = 681 lands one pixel past the pager under the title bar.
    mNestedScrollView.scrollTo(0, outer.activity.pager_commodityHeight - outer.activity.mTitleHeight + 1)
  }
}
