/*
 * Handles child clicks in the service list. Only a view with id protocol reacts, opening
 * BannerPageActivity with a fixed page address under the "url" extra. Other ids and the position
 * are ignored.
 */
package com.ralsatix.shihaoo.product.detail

import android.content.Intent
import android.view.View
import com.telrenex.library.common.BannerPageActivity
import com.ralsatix.shihaoo.R
import kotlin.jvm.functions.Function2

internal class ProductDetailActivityOnDetailSuccess1_2(private val outer: ProductDetailActivityOnDetailSuccess1) : Function2<View, Int, Unit> {
  override fun invoke(view: View, position: Int) {
    when (view.id) {
      R.id.protocol -> {
        val intent = Intent(outer.activity, BannerPageActivity::class.java)
        intent.putExtra("url", "https://h5.shop.example/app/server.html")
        outer.activity.startActivity(intent)
      }
    }
  }
}
