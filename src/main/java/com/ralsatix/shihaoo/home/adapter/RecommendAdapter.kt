/*
 * Binds each recommended goods to a card using a caller-supplied layout: its name, a sales line
 * built from sale_num and the formatted applause_rate followed by a percent sign, the price
 * through setPriceBig, and its icon image.
 */
package com.ralsatix.shihaoo.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceBig
import com.alvonix.library.kotlin.setPriceFormat
import com.ralsatix.shihaoo.R

class RecommendAdapter(layoutResId: Int, data: List<GoodsBean>) :
    BaseQuickAdapter<GoodsBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: GoodsBean) {

        helper.setText(R.id.title,item.name)
        helper.setText(R.id.applause_rate,"销量${item.sale_num} | 好评${item.applause_rate.setPriceFormat()}%")

        helper.setPriceBig(R.id.tv_price,item.origin_price)
        helper.displayImage(R.id.icon,item.icon)
    }
}
