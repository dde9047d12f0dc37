/*
 * Binds the same shop-home goods type as CommodityAdapter. Here the price view gets origin_price
 * formatted by setPriceNormal instead of a sale count. HotBusinessAdapter builds one of these for
 * each hot business row to list its recommended goods.
 */
package com.ralsatix.shihaoo.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceNormal
import com.ralsatix.shihaoo.home.entity.ShopHomeEntity
import jiguang.chat.R

class CommodityAdapter2(layoutResId: Int, data: MutableList<ShopHomeEntity.ThreeGoodsBean.GoodsBean>) : BaseQuickAdapter<ShopHomeEntity.ThreeGoodsBean.GoodsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShopHomeEntity.ThreeGoodsBean.GoodsBean) {
        helper.setText(R.id.product_name, item.name)
        helper.setPriceNormal(R.id.price, item.origin_price)
        helper.displayImage(R.id.icon, item.icon)
    }
}
