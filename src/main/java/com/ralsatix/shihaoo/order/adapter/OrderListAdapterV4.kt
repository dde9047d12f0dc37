/*
 * Binds each order row: the shop avatar and name, the creation text, the status, a summary built
 * from the first goods item, the paid price, an optional red-packet notice and a button that
 * changes with the status. Because rows are reused, convert first resets the shared views to a
 * default visibility, and then the status branch hides or relabels them. Each holder owns one
 * CountDownTimer. On every bind, convert cancels it and builds a new one for the 30-minute payment
 * window, but starts it only for status 0. onViewRecycled cancels it and drops it.
 */
package com.ralsatix.shihaoo.order.adapter

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setPriceNormal
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.OrderListModel

class OrderListAdapterV4(layoutId: Int, datas: List<OrderListModel.DataListBean>) : BaseQuickAdapter<OrderListModel.DataListBean, OrderListAdapterV4.MyViewHolder>(layoutId, datas) {
    override fun convert(holder: MyViewHolder, bean: OrderListModel.DataListBean) {

        // Taps on the status button, the avatar and the hotel name go to the adapter's child-click
        // listener, so the screen decides what each one does.
        holder.addOnClickListener(R.id.bt_status)
        holder.addOnClickListener(R.id.imgInfo)
        holder.addOnClickListener(R.id.tvHotelName)

        val avatar = bean.business.avatar
        holder.displayImage(R.id.imgInfo, avatar)

        holder.setText(R.id.tvHotelName,bean.business.hotel_name)
        holder.setText(R.id.tv_order_sn,bean.created_at)
        holder.setText(R.id.status_name,bean.status_name)
        // goods_num is the order's total count, so the label shows the first item's name followed
        // by the overall number of goods.
        if (bean.order_goods.size > 0) {//使用第一个商品的标题
            val goods = bean.order_goods[0].goods
            val text = goods.name + " 等" + bean.goods_num + "件商品"
            holder.setText(R.id.goods, text)
        }
        holder.setPriceNormal(R.id.tv_total, bean.pay_price)
        val bt_status: TextView = holder.getView(R.id.bt_status)
        val tvProgress: TextView = holder.getView(R.id.tv_progress)
        val tvShare: TextView = holder.getView(R.id.tv_share)
        val tvOpenRed: TextView = holder.getView(R.id.tv_open_red)
        val is_serviced: View = holder.getView(R.id.is_serviced)
        // These are the defaults for a reused holder; each status branch below changes only what
        // differs from them.
        bt_status.visible()
        tvProgress.visible()
        tvShare.gone()
        is_serviced.gone()

        if (bean.pension_red_packet != null) {
            val pensionRedPacket = bean.pension_red_packet!!
            // The notice is written only while the red-packet countdown is still running and count
            // exceeds unopened_count. Otherwise the text is cleared, which makes statuses 2 and 3
            // hide the view.
            if (pensionRedPacket.countdown > 0 && pensionRedPacket.count > pensionRedPacket.unopened_count) {
                val s = convertSecToTimeString(pensionRedPacket.countdown!!)
                tvOpenRed.text = "还有" + pensionRedPacket.unopened_count + "个红包未开启，剩余" + s
            } else {
                tvOpenRed.text = ""
            }

        } else {
            tvOpenRed.text = ""
        }
        // Stops the countdown left over from the order this holder showed before, so it cannot
        // keep writing into the reused views.
        if (holder.timer != null) {
            holder.timer!!.cancel()
        }
        // Status 0 offers payment, 2 asks to confirm the service, 3 asks for a review, and 8
        // reports partly completed goods; every other status hides both the button and the
        // progress text.
        when (bean.status) {
            0 -> {
                bt_status.text = "立即支付"
                bt_status.visible()
                tvProgress.visible()
            }
            2 -> {
                bt_status.text = "确认服务"
                bt_status.visible()
                tvShare.gone()
                tvProgress.invisible()
                if (TextUtils.isEmpty(tvOpenRed.text.toString())) {
                    tvOpenRed.gone()
                } else {
                    tvOpenRed.visible()
                }
            }
            3 -> {
                bt_status.text = "立即评价"
                bt_status.visible()
                if (TextUtils.isEmpty(tvOpenRed.text.toString())) {
                    tvOpenRed.gone()
                } else {
                    tvOpenRed.visible()
                }
                tvShare.gone()
                tvProgress.invisible()
            }
            // Status 8 swaps the button for the is_serviced block, which shows
            // completed_goods_num.
            8 -> {
                holder.setText(R.id.completed_goods_num, "有" + bean.completed_goods_num + "件商品已经完成服务")
                is_serviced.visible()
                bt_status.gone()
                tvProgress.invisible()
            }
            else -> {
                bt_status.gone()
                tvProgress.gone()
            }
        }
        // create_at is in seconds, so it is scaled to milliseconds first. For an order created 10
        // minutes ago, 1,800,000 − 600,000 = 1,200,000 ms remain.
        val diff = 1000 * 60 * 30 - (System.currentTimeMillis() - bean.create_at * 1000)
        // A timer is built for every status but started only for status 0 below. When it finishes,
        // it hides the pay button.
        holder.timer = object : CountDownTimer(diff, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // For example, 1,199,500 ms left gives 1199 seconds, which shows as 19:59.
                val seconds = millisUntilFinished / 1000
                val minute = String.format("%02d", seconds / 60)
                val second = String.format("%02d", seconds % 60)
                tvProgress.text = "剩余支付时间$minute:$second"
            }

            override fun onFinish() {
                tvProgress.text = "订单支付超时"
                bt_status.gone()
            }

        }
        // 支付倒计时只对待支付订单生效
        if (bean.status == 0) {
            holder.timer!!.start()   // 开始计时
        }
    }

    /**
     * The holder carries its row's timer so that the next bind and onViewRecycled can cancel it.
     */
    class MyViewHolder(view: View) : BaseViewHolder(view) {
        var timer: CountDownTimer? = null

    }

    /**
     * 将毫秒数转换为时分秒
     */
    private fun convertSecToTimeString(lSeconds: Long): String {
        // The input is in milliseconds and hours are not folded into days. For example, 5,000,000
        // ms gives 1 hour, 1400 % 60 = 20 seconds and 1400 / 60 = 23 minutes, shown as
        // "01时23分20秒".
        val toHours = lSeconds / 3600 / 1000
        val toDays = toHours / 24
        val toSec = lSeconds / 1000 % 3600 % 60
        val toMinutes = lSeconds / 1000 % 3600 / 60
        return String.format("%02d时%02d分%02d秒", toHours, toMinutes, toSec)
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
     * Cancelling the timer and clearing the reference stops a recycled row from ticking and
     * releases its views.
     */
    override fun onViewRecycled(holder: MyViewHolder) {
        super.onViewRecycled(holder)
        if (holder.timer != null) {
            holder.timer!!.cancel()
            holder.timer = null
        }
    }

}
