/*
 * Opens BusinessActivity for the product's shop and passes business_id, converted with toInt, as
 * the id extra.
 */
package com.ralsatix.shihaoo.product.detail

import android.content.Intent
import android.view.View
import com.ralsatix.shihaoo.home.ui.BusinessActivity

class ProductDetailActivityNewOnClick8(private val activity:ProductDetailActivityNew):Function1<View,Unit>{
    override fun invoke(view: View) {
        val intent = Intent(activity.mContext, BusinessActivity::class.java)
        intent.putExtra("id", activity.business_id.toInt())
        activity.startActivity(intent)
    }
}
