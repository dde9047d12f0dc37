/*
 * Renders one order card, choosing the layout by how many goods entries the order has. With two or
 * more entries, the single-goods block is hidden and a nested horizontal RecyclerView shows every
 * goods icon through MessageOrderImageListAdapter. Otherwise the single-goods block shows the
 * completion time, item count and paid price, plus the first goods entry's icon and name.
 */
package com.ralsatix.shihaoo.main.v2.message.order

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.setPriceFormat
import com.telrenex.library.BaseApplication
import com.telrenex.library.tool.GlideImageLoader
import com.ralsatix.shihaoo.R

@Suppress("PR_BlockingMethodInNonBlockingContext")
class OrderAdapter(layoutResId: Int, data: List<OrderEntity>) :
    BaseQuickAdapter<OrderEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderEntity) {

        // For example, an order with three goods entries takes this branch, while one entry, an
        // empty list or null all take the else branch.
        if (item.order_goods != null && item.order_goods.size > 1) {
            helper.getView<View>(R.id.rl_img).visibility = View.GONE
            helper.getView<View>(R.id.more_image_rl).visibility = View.VISIBLE
            helper.getView<RecyclerView>(R.id.image_re).setHasFixedSize(true)
            helper.getView<RecyclerView>(R.id.image_re).isNestedScrollingEnabled = false
            // Returning false means the thumbnail strip never scrolls sideways, and nested
            // scrolling is switched off as well.
            val linearLayoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            helper.getView<RecyclerView>(R.id.image_re).layoutManager = linearLayoutManager
            // A new adapter is built on every bind because this holder may be recycled from
            // another order.
            val messageOrderImageListAdapter =
                MessageOrderImageListAdapter(R.layout.item_order_image, item.order_goods)
            helper.getView<RecyclerView>(R.id.image_re).adapter = messageOrderImageListAdapter
        } else {
            helper.getView<View>(R.id.rl_img).visibility = View.VISIBLE
            helper.getView<View>(R.id.more_image_rl).visibility = View.GONE
            helper.setText(R.id.time, item.completed_time)
            // Html.fromHtml renders the count and the price in the #FF6060 font colour inside the
            // surrounding text.
            helper.setText(
                R.id.num,
                Html.fromHtml("共<font color='#FF6060'>${item.goods_num}</font>项商品")
            )
            helper.setText(
                R.id.price,
                Html.fromHtml("实付款:<font color='#FF6060'>${item.pay_price.setPriceFormat()}</font>元")
            )
            // This check guards against an empty or null list. In that case the icon and name
            // views keep whatever they already show.
            if (item.order_goods != null && item.order_goods.size != 0) {
                GlideImageLoader().displayImage(
                    BaseApplication.getContext(),
                    item.order_goods[0].goods.icon,
                    helper.getView<ImageView>(jiguang.chat.R.id.icon)
                )
                helper.setText(R.id.tv_de_name, item.order_goods[0].goods.name)
            }
        }


    }
}
