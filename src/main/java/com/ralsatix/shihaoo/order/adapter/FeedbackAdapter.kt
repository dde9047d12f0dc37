/*
 * Binds each service feedback entry to a row showing its text, its feedback time and up to three
 * images. tv_logistics is registered as a child click, so the owning adapter decides what a tap on
 * it does.
 */
package com.ralsatix.shihaoo.order.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.telrenex.library.tool.date.DateUtils
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5.OrderGoodsBean

import jiguang.chat.R

/**
 * 服务反馈适配器
 */
class FeedbackAdapter(layoutId: Int, data: MutableList<OrderGoodsBean.ServicesBean>) : BaseQuickAdapter<OrderGoodsBean.ServicesBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderGoodsBean.ServicesBean) {
        helper.setText(R.id.content, item.content)

        var created_at = item.created_at
        // created_at is read as seconds and multiplied by 1000 before formatting, so "90" becomes
        // 90000 ms.
        helper.setText(R.id.time, "服务反馈时间：" + DateUtils.getMillon(created_at.toLong() * 1000))

        var tv_logistics = helper.itemView.findViewById<TextView>(com.ralsatix.shihaoo.R.id.tv_logistics)
        helper.addOnClickListener(com.ralsatix.shihaoo.R.id.tv_logistics)

        // All three images are cleared first, so a recycled row keeps none of the earlier entry's
        // pictures when this entry has fewer.
        helper.getView<ImageView>(R.id.iv_goods_1).setImageDrawable(null)
        helper.getView<ImageView>(R.id.iv_goods_2).setImageDrawable(null)
        helper.getView<ImageView>(R.id.iv_goods_3).setImageDrawable(null)
        if (item.img_url.isNotEmpty()) {
            // img_url is split on commas and trailing empty parts are dropped. Only the first
            // three URLs are shown, so "a,b," fills the first two slots.
            var split = item.img_url.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var pos = 0
            for (data in split) {
                if (pos == 0) {
                    helper.getView<ImageView>(R.id.iv_goods_1).displayImage(data)
                }
                if (pos == 1) {
                    helper.getView<ImageView>(R.id.iv_goods_2).displayImage(data)
                }
                if (pos == 2) {
                    helper.getView<ImageView>(R.id.iv_goods_3).displayImage(data)
                }
                pos++
            }
        }
    }
}
