/*
 * Binds each refund row: the shop name and avatar, a nested goods list with one item, a title
 * line, and two buttons whose labels and visibility depend on refund_status. Each holder owns one
 * CountDownTimer, which convert cancels and rebuilds on every bind and onViewRecycled cancels. The
 * timer counts down 72 hours from create_timestamp in one-minute ticks and is started only for
 * status "1" while time remains. When it finishes, it greys the title and hides both buttons.
 */
package com.ralsatix.shihaoo.order.adapter

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.demo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.order.entity.RefundEntity

class RefundAdapter(layoutResId: Int, data: ArrayList<RefundEntity>) : BaseQuickAdapter<RefundEntity, RefundAdapter.MyViewHolder>(layoutResId, data) {
    override fun convert(helper: MyViewHolder, item: RefundEntity) {
        // The two button taps go to the adapter's child-click listener, where the screen acts on
        // them.
        helper.addOnClickListener(R.id.bt_follow)
                .addOnClickListener(R.id.bt_pay_now)

        val tvTitleContent: TextView = helper.getView(R.id.tv_title)
        val hotelName: TextView = helper.getView(R.id.tvHotelName)
        hotelName.text = item.business.hotel_name
        val ivAva: ImageView = helper.getView(R.id.imgInfo)
        ivAva.displayImage(item.business.avatar)
        // The nested list always holds exactly the refund's one goods entry. goods_num is copied
        // onto that GoodsBean so the inner adapter can show the quantity, which also changes the
        // entity's own goods object.
        val list = ArrayList<GoodsBean>()
        val goods = item.goods
        goods.goods_num = item.goods_num
        list.add(goods)
        val mAdapter = RefundListAdapter(com.ralsatix.shihaoo.R.layout.recycle_item_goods, list)
        val rvGoods: RecyclerView = helper.getView(R.id.rv_goods)
        rvGoods.setAdapterL(mAdapter)
        // create_timestamp is used in milliseconds without scaling. For a refund created one hour
        // ago, 259,200,000 − 3,600,000 = 255,600,000 ms remain.
        val diff = 1000 * 60 * 60 * 72 - (System.currentTimeMillis() - item.create_timestamp)
        val bt1: Button = helper.getView(R.id.bt_follow)
        val bt2: Button = helper.getView(R.id.bt_pay_now)
        val tvEx2: View = helper.getView(com.ralsatix.shihaoo.R.id.tv_ex2)
        // These reset the views a reused holder may have hidden; each branch below then hides or
        // relabels what it needs.
        bt1.visible()
        bt2.setBackgroundResource(com.ralsatix.shihaoo.R.drawable.button_background_follow_16)
        bt2.visible()
        tvEx2.gone()
        if (helper.timer != null)
            helper.timer!!.cancel()
        // Ticking once a minute is enough because the label stops at minutes.
        helper.timer = object : CountDownTimer(diff.toLong(), 60 * 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_FF4848))
                val seconds = millisUntilFinished / 1000
                // For example, 255,600 seconds gives 2 days, 71 % 24 = 23 hours and 4260 % 60 = 0
                // minutes, shown as "2天23时00分".
                val day = String.format("%01d", seconds / (24 * 3600))
                val hour = String.format("%02d", seconds / 3600 % 24)
                val minute = String.format("%02d", seconds / 60 % 60)
                tvTitleContent.text = "剩余时间" + day + "天" + hour + "时" + minute + "分"
            }

            override fun onFinish() {
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_999999))
                tvTitleContent.text = "订单支付超时"
                bt1.gone()
                bt2.gone()
            }

        }
        when (item.refund_status) {
            "1" -> {
                // The timer starts only when time remains. Its first tick arrives through the
                // timer's handler after convert returns, so the fixed label below shows until that
                // tick replaces it.
                if (diff > 1L)
                    helper.timer!!.start()
                tvTitleContent.text = "剩余2天23时59分"
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_FF4848))
                bt1.text = "商家处理中"
                bt2.gone()
            }
            "2" -> {
                tvTitleContent.text = " "
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_999999))
                bt1.text = "平台介入中"
                bt2.gone()
            }
            "3" -> {
                tvTitleContent.text = "已退款"
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_999999))
                bt2.gone()
                bt1.text = "查看详情"
            }
            "4" -> {
                tvTitleContent.text = "已撤销"
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_999999))
                bt2.gone()
                bt1.text = "查看详情"
            }
            else -> {
                // A row with no recognised refund status keeps only the second button, relabelled
                // to request after-sales service, and leaves the title blank in white.
                tvTitleContent.text = " "
                tvTitleContent.setTextColor(resColor(com.ralsatix.shihaoo.R.color.white))
                bt1.gone()
                bt2.text = "申请售后"
            }
        }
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
     * Cancelling the timer and clearing the reference stops a recycled row from rewriting the
     * title and buttons of the data it is bound to next.
     */
    override fun onViewRecycled(holder: MyViewHolder) {
        super.onViewRecycled(holder)
        if (holder.timer != null) {
            holder.timer!!.cancel()
            holder.timer = null
        }
    }

    /**
     * The timer lives on the holder so that the next convert and onViewRecycled can reach it and
     * cancel it.
     */
    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        var timer: CountDownTimer? = null
    }

}
