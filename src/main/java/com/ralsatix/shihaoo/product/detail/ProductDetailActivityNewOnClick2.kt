/*
 * Opens VipActivity from the product detail screen and puts intent_flag 0 as an extra on the
 * launching Intent.
 */
package com.ralsatix.shihaoo.product.detail

import android.content.Intent
import com.ralsatix.shihaoo.main.v3.person.VipActivity

class ProductDetailActivityNewOnClick2(private val activity:ProductDetailActivityNew):()->Unit{
    override fun invoke() {
        val intent = Intent(activity.mContext, VipActivity::class.java)
        intent.putExtra("intent_flag", 0)
        activity.startActivity(intent)
    }
}
