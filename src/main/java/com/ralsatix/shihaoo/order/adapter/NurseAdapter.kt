/*
 * Binds each good of a DetailBeanV5 order to a row showing its name, icon and count, a subtitle
 * that depends on status, and a nested list of its service feedback. Taps open the product detail,
 * feedback or logistics screens. status is fixed for the adapter's life, so every row uses the
 * same subtitle rule.
 */
package com.ralsatix.shihaoo.order.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.ralsatix.shihaoo.order.feedback.FeedbackActivityV5
import com.ralsatix.shihaoo.order.logistics.LogisticsActivity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5.OrderGoodsBean

import jiguang.chat.R

class NurseAdapter(private val status: Int, layoutId: Int, data: MutableList<OrderGoodsBean>, bean: DetailBeanV5) : BaseQuickAdapter<DetailBeanV5.OrderGoodsBean, BaseViewHolder>(layoutId, data) {


    /**
     * The whole order is sent as the "bean" extra together with the two indexes.
     */
    private var bean: DetailBeanV5

    init {
        this.bean = bean
    }

    override fun convert(helper: BaseViewHolder, item: OrderGoodsBean) {
        helper.setText(R.id.name, item.goods.name)
        helper.displayImage(R.id.icon, item.goods.icon)

        //数量
        helper.setText(R.id.count, "x" + item.goods_num)



        var goods = helper.getView<View>(com.ralsatix.shihaoo.R.id.goods)
        goods.clickDelay {
            var intent = Intent(mContext, ProductDetailActivityNew::class.java)
            // The id extra is sent as a String built from goods_id.
            intent.putExtra("id", (item.goods_id.toString() + ""))
            mContext.startActivity(intent)
        }


        var tvSubTitle = helper.getView<TextView>(com.ralsatix.shihaoo.R.id.tv_sub_title)

        // 按订单状态设置副标题
        when (status) {
            // Statuses 1, 12 and 7 hide the subtitle. Any status other than these and 8 leaves the
            // subtitle as the layout or a recycled row had it.
            1, 12 -> tvSubTitle.gone()
            8 -> {
                // With 2 of 5 served the row shows the served count, with 0 served it shows in
                // service, and with 5 of 5 it shows all done.
                if (item.serviced_num != 0 && item.serviced_num != item.goods_num) {
                    tvSubTitle.text = "已服务商品" + item.serviced_num + "件"
                } else if (item.serviced_num == 0) {
                    tvSubTitle.text = "服务中"
                } else if (item.serviced_num == item.goods_num) {
                    tvSubTitle.text = "服务已全部完成"
                }
            }
            7 -> tvSubTitle.gone()
        }

        var rvFeedback = helper.getView<RecyclerView>(R.id.rv_feedback)
        // The nested list is cleared first, so a recycled row for a good without services shows no
        // old feedback.
        rvFeedback.adapter = null
        item.services?.let {
            var feedbackAdapter = FeedbackAdapter(com.ralsatix.shihaoo.R.layout.item_activity_order_goods_feedback, item.services)
            rvFeedback.setAdapterL(feedbackAdapter)
            feedbackAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view!!.id == com.ralsatix.shihaoo.R.id.tv_logistics) {
                    true -> {
                        var itemView = helper.itemView
                        var context: Context = itemView.context
                        var intent = Intent(context, LogisticsActivity::class.java)
                        intent.putExtra("order_goods_id", item.order_id)
                        context.startActivity(intent)
                    }
                    false -> {}
                }
            }

            feedbackAdapter.clickItemDelay { it ->
                var intent = Intent(mContext, FeedbackActivityV5::class.java)
                intent.putExtra("bean", bean)
                intent.putExtra("position_count", it)//第几次的的服务反馈
                intent.putExtra("position_goods", helper.adapterPosition)//哪个商品的服务反馈
                mContext.startActivity(intent)
            }
        }

        // The divider is hidden only on the last row and is set visible again on every other row,
        // because a recycled row may have hidden it.
        if (helper.adapterPosition == data.size - 1) {
            helper.gone(com.ralsatix.shihaoo.R.id.line)
        } else {
            helper.getView<View>(com.ralsatix.shihaoo.R.id.line).visibility = View.VISIBLE
        }

    }
}
