/*
 * Runnable posted for tab 0. It sets the activity's isTabSelected flag and then scrolls
 * tv_content2 back to offset 0,0.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v4.widget.NestedScrollView
import com.ralsatix.shihaoo.R

class ProductDetailActivityNewSetView2OnTabSelect1(private val tabListener:ProductDetailActivityNewSetView2):Runnable{
    override fun run() {
        tabListener.activity.isTabSelected = true
        (tabListener.activity.findViewById(R.id.tv_content2) as NestedScrollView).scrollTo(
            0,
            0
        )
    }

}
