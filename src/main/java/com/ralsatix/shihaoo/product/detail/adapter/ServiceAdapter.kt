/*
 * Binds each GoodsBean to a row whose layout id comes from the caller, showing its icon, name and
 * a ¥-prefixed formatted service price. A click on the delete image is registered for each row so
 * the owner can handle it through the adapter's child-click listener.
 */
package com.ralsatix.shihaoo.product.detail.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceFormat
import com.ralsatix.shihaoo.R

class ServiceAdapter constructor(layoutResId: Int, data: ArrayList<GoodsBean>) :
    BaseQuickAdapter<GoodsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        // Registers the delete icon for child clicks, which BaseQuickAdapter routes to its
        // item-child click listener.
        helper.addOnClickListener(R.id.imge_delete)

        val shop_image: ImageView = helper.getView(R.id.shop_image)
        shop_image.displayImage(item?.icon!!)

        val name: TextView = helper.getView(R.id.name)
        name.text = item?.name

        val serve_price: TextView = helper.getView(R.id.serve_price)
        // setPriceFormat formats serve_price, and the result is prefixed with the ¥ sign.
        serve_price.text = "¥${item.serve_price.setPriceFormat()}"

    }
}
