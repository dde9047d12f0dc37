/*
 * Binds each GoodsBean to a row showing its icon, name, quantity and original price.
 */
package com.ralsatix.shihaoo.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceNormal

import jiguang.chat.R

class GoodsBeanListAdapter(layoutId: Int, datas: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        helper.displayImage(R.id.icon, item.icon)
        helper.setText(R.id.name, item.name)
        // The quantity follows an X, so numbers 3 shows as X3.
        helper.setText(com.ralsatix.shihaoo.R.id.numbers, "X${item.numbers}")


        var price = item.origin_price
        helper.setPriceNormal(R.id.price, price)
    }
}
