/*
 * Binds shop-home goods into rows with a name and icon. The view with id price shows the item's
 * sale count after a fixed Chinese label, not a price. Example: a sale_num of 12 shows that label
 * followed by 12.
 */
package com.ralsatix.shihaoo.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.home.entity.ShopHomeEntity
import jiguang.chat.R

class CommodityAdapter(layoutResId: Int, data: MutableList<ShopHomeEntity.ThreeGoodsBean.GoodsBean>) : BaseQuickAdapter<ShopHomeEntity.ThreeGoodsBean.GoodsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShopHomeEntity.ThreeGoodsBean.GoodsBean) {
        helper.setText(R.id.product_name, item.name)
        helper.setText(R.id.price, "销量：${item.sale_num}")
        helper.displayImage(R.id.icon, item.icon)
    }
}
