/*
 * Binds each goods entry of an order to one image cell, showing its icon; OrderAdapter uses it for
 * the horizontal thumbnail strip on orders with more than one goods entry.
 */
package com.ralsatix.shihaoo.main.v2.message.order

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R

class MessageOrderImageListAdapter(layoutId: Int, data: List<OrderEntity.OrderGoodsBean>) :
    BaseQuickAdapter<OrderEntity.OrderGoodsBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderEntity.OrderGoodsBean) {
        helper.getView<ImageView>(R.id.shop_image).displayImage(item.goods.icon)
    }
}
