/*
 * Shows the service explanation bottom sheet when the ImageView is tapped, opening
 * detail_dialog_explain and wiring bt_up to close it. It fills rv_content through a ServiceAdapter
 * with one GoodsBean built from activity.entity.goods. Item child clicks go to
 * ProductDetailActivityOnDetailSuccess1_2, which reaches the activity through this object's
 * activity field.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.entity.GoodsBean
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.setAdapterL
import com.telrenex.library.weight.date.DialogProjectUtils
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.adapter.ServiceAdapter
import kotlin.jvm.functions.Function1

internal class ProductDetailActivityOnDetailSuccess1(val activity: ProductDetailActivity) : Function1<ImageView, Unit> {
  override fun invoke(it: ImageView) {
    // A new dialog is built on every tap; nothing is cached between taps.
    val dialog = DialogProjectUtils().showBottomDialog(activity, R.layout.detail_dialog_explain)
    val up = dialog.findViewById<View>(R.id.bt_up)
    up.clickDelay(ProductDetailActivityOnDetailSuccess1_1(dialog))

    // The list always holds exactly one row, with only name, icon and serve_price copied; other
    // GoodsBean fields keep their defaults.
    val goodsBeans = ArrayList<GoodsBean>()
    val goodsBean = GoodsBean()
    goodsBean.name = activity.entity.goods.name
    goodsBean.icon = activity.entity.goods.icon
    goodsBean.serve_price = activity.entity.goods.serve_price
    goodsBeans.add(goodsBean)

    val adapter = ServiceAdapter(R.layout.detail_recycle_service_item, goodsBeans)
    // Passing this lets the child-click handler reach the activity through this object.
    adapter.clickItemChildDelay(ProductDetailActivityOnDetailSuccess1_2(this))

    val _recy = dialog.findViewById<RecyclerView>(R.id.rv_content)
    _recy.setAdapterL(adapter)
  }
}
