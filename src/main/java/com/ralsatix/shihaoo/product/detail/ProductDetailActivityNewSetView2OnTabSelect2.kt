/*
 * Runnable posted for tab 1. It sets isTabSelected and then scrolls tv_content2 to
 * pager_commodityHeight minus mTitleHeight plus 1, so 800 - 120 + 1 gives 681.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v4.widget.NestedScrollView
import com.ralsatix.shihaoo.R

class ProductDetailActivityNewSetView2OnTabSelect2(private val tabListener:ProductDetailActivityNewSetView2):Runnable{
    override fun run() {
        tabListener.activity.isTabSelected = true
        (tabListener.activity.findViewById(R.id.tv_content2) as NestedScrollView).scrollTo(
            0,
            tabListener.activity.pager_commodityHeight - tabListener.activity.mTitleHeight + 1
        )
    }

}
