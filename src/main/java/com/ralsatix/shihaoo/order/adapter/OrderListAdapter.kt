/*
 * Binds each order row: shop name, avatar, a nested goods list, a payment countdown for unpaid
 * orders, and a status line with two action buttons that change per status. Each view holder owns
 * at most one CountDownTimer. convert cancels the previous timer before creating a new one, and
 * onViewRecycled cancels it when the row leaves. This keeps a recycled row from being updated by
 * an older order's countdown.
 */
package com.ralsatix.shihaoo.order.adapter

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.OrderMyEntity

class OrderListAdapter(layoutResId: Int, data: ArrayList<OrderMyEntity.DataBean>)
    : BaseQuickAdapter<OrderMyEntity.DataBean, OrderListAdapter.MyViewHolder>(layoutResId, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: MyViewHolder, item: OrderMyEntity.DataBean) {
        // The buttons' taps reach the adapter's child-click listener, so the screen decides what
        // each status's button does.
        helper.addOnClickListener(R.id.btnLeft)
        helper.addOnClickListener(R.id.btnRight)

        helper.getView<TextView>(R.id.tv_title_1).text = item.business.hotel_name

        helper.displayImage(R.id.peopleIcon, item.business.avatar)

        if (item.order_goods != null) {
            // The nested adapter takes an ArrayList, so the goods list is cast to that type.
            val list = item.order_goods as ArrayList<OrderMyEntity.DataBean.OrderGoodsBean>

            val adapter = OrderGoodsListAdapter3(R.layout.recycle_item_goods, list)
            helper.getView<RecyclerView>(R.id.rvGoods).setAdapterL(adapter)
        }


        // Unpaid orders expire 30 minutes after creation
        val last = System.currentTimeMillis() - item.time
        // Time left in milliseconds, counted from item.time. An order created 10 minutes ago gives
        // 1,800,000 − 600,000 = 1,200,000. This becomes negative once 30 minutes have passed.
        val countDown = 30 * 60 * 1000 - last

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvTitle2 = helper.getView<TextView>(R.id.tv_title_2)
        val btnLeft = helper.getView<Button>(R.id.btnLeft)
        val btnRight = helper.getView<Button>(R.id.btnRight)

        // A recycled holder may still have its buttons hidden by an earlier bind or by onFinish,
        // so both are shown again before the status branch decides.
        btnLeft.visible()
        btnRight.visible()

        // Cancelling first stops the old timer before the field is replaced, so two timers never
        // run on the same views.
        helper.timer?.cancel()
        helper.timer = object : CountDownTimer(countDown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTitle.setTextColor(resColor(R.color.color_FF4848))

                // For 1,200,000 ms left: surplus is 1200, minute is 20 and second is 0. The
                // pattern "%02d" pads each part, which shows "20:00".
                val surplus = millisUntilFinished / 1000
                val minute = surplus / 60
                val second = surplus % 60

                val minuteStr = String.format("%02d", minute)
                val secondStr = String.format("%02d", second)

                tvTitle.text = "剩余支付时间${minuteStr}:${secondStr}"
            }

            // This runs when the 30 minutes end while the row is bound. It hides both actions
            // because the order can no longer be paid.
            override fun onFinish() {
                tvTitle.setTextColor(resColor(R.color.color_999999))
                tvTitle.text = "订单支付超时"
                btnLeft.gone()
                btnRight.gone()
            }
        }

        when (item.status) {
            0 -> {
                // The timer starts only for status 0 with time left. An expired or non-unpaid
                // order keeps a timer that never starts.
                if (countDown > 1)
                    helper.timer?.start()

                tvTitle2.visible()
                tvTitle2.text = "共${item.goods_num}件商品，需付款¥${item.pay_price.setPriceFormat()}"

                tvTitle.setTextColor(resColor(R.color.color_FF4848))

                btnLeft.text = "取消订单"
                btnRight.text = "去付款"
            }
            1 -> {
                tvTitle2.gone()

                tvTitle.setTextColor(resColor(R.color.color_999999))

                // Status 1 needs a non-null order_goods, because the !! operator throws when it is
                // null.
                val allCount = item.order_goods!!.size

                // Counts goods whose status is not 1. With 3 goods and 2 of them counted, the left
                // button shows the count text. When all 3 are counted, it shows the
                // finished-service text.
                val count = item.order_goods!!.count{
                    it.status != 1
                }

                if (count == allCount){
                    btnLeft.text = "商家已完成服务"
                }else{
                    btnLeft.text = "已有${count}件商品完成服务"
                }

                btnRight.gone()

            }
            2 -> {
                tvTitle2.gone()

                tvTitle.setTextColor(resColor(R.color.color_999999))

                btnLeft.gone()
                btnRight.text = "确定服务"
            }
            3 -> {
                tvTitle2.gone()
                tvTitle.setTextColor(resColor(R.color.color_999999))

                btnLeft.gone()
                btnRight.text = "去评价"

            }
            4 -> {
                tvTitle2.gone()

                tvTitle.setTextColor(resColor(R.color.color_999999))

                btnLeft.gone()
                btnRight.gone()

            }
            5 -> {
                tvTitle2.gone()

                tvTitle.setTextColor(resColor(R.color.color_999999))

                btnLeft.text = "删除订单"
                btnRight.gone()
            }
            6 -> {
                tvTitle2.gone()
                tvTitle.setTextColor(resColor(R.color.color_999999))

                btnLeft.gone()
                btnRight.gone()
            }
            else -> {
                tvTitle.text = " "
                tvTitle2.gone()
                tvTitle.setTextColor(resColor(R.color.color_999999))

                btnLeft.gone()
                btnRight.gone()
            }
        }
        // Runs after every branch, so status_name replaces the title text set above. In a status-0
        // row with a running timer, the next tick overwrites it.
        tvTitle.text = item.status_name


    }

    /**
     * Rows are also recycled when the list leaves the window, as when its screen closes, so their
     * countdowns stop there too.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
    }

    /**
     * Stops the countdown as the row is recycled, including when the list detaches.
     */
    override fun onViewRecycled(holder: MyViewHolder) {
        super.onViewRecycled(holder)
        holder.timer?.cancel()
        holder.timer = null
    }

    class MyViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Set by convert and cleared by onViewRecycled. It is null when no bind has created a
         * timer yet.
         */
        var timer: CountDownTimer? = null
    }

}
