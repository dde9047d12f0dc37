/*
 * Shows one order's details and drives its follow-up actions. getHttpData requests order_detail
 * using the id that receiveData reads from the intent. onSuccess routes each response by its
 * request path, and onDetailSuccess fills the views, starts the payment countdown and sets the
 * button labels from entity.status. onClick then branches on those labels, and showCancelMenu
 * branches on the status, to pay, confirm, review, dial, refund or cancel. Confirm and cancel
 * requests come back through onSuccess, which posts an OrderEvent and closes the screen for every
 * path except order_detail and payment_order_confirm.
 */
package com.ralsatix.shihaoo.order

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import com.entity.GoodsBean
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.textTrim
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setPriceFormat2
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.ActionSheetDialog
import com.telrenex.library.weight.other.AlertDialog
import com.telrenex.library.weight.other.EditDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.order.adapter.NurseAdapter
import com.ralsatix.shihaoo.order.entity.PayEntity
import com.ralsatix.shihaoo.order.pay.PayActivity
import com.ralsatix.shihaoo.orderDirectCancel
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_order_detail_v4.*
import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener only for bt_1 and bt_ok, which setView registers; every other
 * view gets its own lambda.
 */
class OrderDetailActivityV5 : BaseMvpActivityImp(), View.OnClickListener {

    /**
     * Set only by onDetailSuccess. Because it is lateinit, any handler or menu that reads it
     * before the order_detail response arrives throws.
     */
    private lateinit var entity: DetailBeanV5
    /**
     * Sent as a string to order_detail and apply-cancel, but converted with toInt() for pay,
     * confirm and cancel calls, so it must hold a whole number.
     */
    private lateinit var id: String
    /**
     * Holds at most one payment countdown. It is cancelled and cleared on every redraw and in
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun receiveData() {
        id = intent.getStringExtra("orderId")
    }

    override fun setContentView(): Int = R.layout.activity_order_detail_v4

    override fun setView() {
        fullScreenNoTitleGray()
        actionbar_layout_left2.clickDelay { finish() }
        // Opens the service page in BannerPageActivity, passing its address under the "url" key.
        service_money3.clickDelay {
            val intent = Intent(this, BannerPageActivity::class.java)
            intent.putExtra("url", "https://h5.example/service/server.html")
            startActivity(intent)
        }
        bt_1.setOnClickListener(this)
        bt_ok.setOnClickListener(this)
    }

    /**
     * Dispatches on the request path each response came from. Any path not named here, such as
     * payment_order_cancel from orderCancel, falls to the last branch, which posts OrderEvent and
     * closes.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.payment_order_confirm) {
            // Confirm succeeded, so the success screen receives the order id as an Int.
            val intent = Intent(mContext, DealsSuccessActivity::class.java)
            intent.putExtra("id", id.toInt())
            startActivity(intent)
        } else if (url == RequestPath.order_direct_cancel) {
            // For a direct cancel, shows the loading dialog and waits 3500 ms. Then, on the
            // timer's thread, it posts OrderEvent, hides the dialog, toasts on the UI thread and
            // closes. The task cancels its own timer, so it fires once.
            val timer = Timer()
            showDialog()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    EventBus.getDefault().post(OrderEvent())
                    dismissDialog()
                    runOnUiThread {
                        toast("订单已取消,请刷新")
                    }
                    finish()
                }
            }, 3500)
        } else if (url == RequestPath.order_detail) {
            onDetailSuccess(model)
        } else if (url == RequestPath.order_apply_cancel) {
            // Apply-cancel only notifies the business, so the toast says to wait rather than
            // reporting a cancellation.
            toast("订单已通知商家，请等待。")
            EventBus.getDefault().post(OrderEvent())
            finish()
        } else {
            EventBus.getDefault().post(OrderEvent())
            finish()
        }
    }

    /**
     * Fills every view from the DetailBeanV5 response and decides which buttons and menus exist
     * for entity.status. It can run again on reload, so it resets visibility and the countdown
     * instead of assuming a fresh layout.
     */
    fun onDetailSuccess(model: BaseModel<*>) {
        entity = model.data as DetailBeanV5
        title2.text = entity.title
        sub_title.text = entity.sub_title
        // The nurse block starts hidden and is shown only when nurse info exists. Statuses 0 and 7
        // below, and 5, 12 and 13 in the final when, hide it again.
        nurse.gone()
        val nurseInfo = entity.nurse
        //陪护员信息
        if (nurseInfo != null) {
            nurse.visible()
            avatar2.displayImage(nurseInfo.avatar)
            name.text = nurseInfo.name
            nurse_count.text = "已服务${nurseInfo.nurse_count}次老人"
            val status = entity.status
            val orderGoodsOfNurse = entity.order_goods
            val nurseDetailAdapter = NurseAdapter(status,
                    R.layout.item_activity_order_goods_v4, orderGoodsOfNurse, entity)
            rv_goods.setAdapterL(nurseDetailAdapter)
        }
        // The when block at the end sets the right action item again for every status, so the
        // value set there is what finally shows.
        if (entity.status == 0 || entity.status == 7) {
            nurse.gone()
            if (entity.status == 0) {
                actionbar_layout_right2.invisible()
            } else {
                actionbar_layout_right2.visible()
            }
        }
        //陪护机构信息
        val businessInfo = entity.business
        if (businessInfo != null) {
            avatar3.displayImage(businessInfo.avatar)
            hotel_name.text = businessInfo.hotel_name
            // Opens the business page with the business id, read from entity at click time.
            business.setOnClickListener {
                val intent = Intent(mContext, BusinessActivity::class.java)
                intent.putExtra("id", entity.business.id)
                startActivity(intent)
            }
        }
        val orderGoods = entity.order_goods
        //订单商品图片
        if (orderGoods != null) {
            (0..(orderGoods.size - 1)).forEach {
                val bean: DetailBeanV5.OrderGoodsBean = orderGoods[it]
                if (it == 0) {
                    iv_goods_1.displayImage(bean.goods.icon)
                }
                if (it == 1) {
                    iv_goods_2.displayImage(bean.goods.icon)
                }
                if (it == 2) {
                    iv_goods_3.displayImage(bean.goods.icon)
                }
            }
        }
        tv_count.text = "共${entity.goods_num}件"
        // Converts each order line into a GoodsBean, storing the quantity as a string and the
        // original price as a float, and passes the list as a Serializable extra.
        goods_list.setOnClickListener({
            val intent1 = Intent(mContext, GoodsListActivityV5::class.java)
            val list = ArrayList<GoodsBean>()
            for (bean in entity.order_goods) {
                val bean1 = GoodsBean()
                bean1.icon = bean.goods.icon
                bean1.name = bean.goods.name
                bean1.numbers = bean.goods_num.toString()
                bean1.origin_price = bean.goods.origin_price.toFloat()
                bean1.id = bean.goods.id
                list.add(bean1)
            }
            intent1.putExtra("list", list as Serializable)
            startActivity(intent1)
        })
        origin_price.text = "¥${entity.origin_price.toFloat().setPriceFormat2()}"
        serve_price.text = "¥${entity.serve_price.toFloat().setPriceFormat2()}"
        deliver_fee.text = "¥${entity.deliver_fee.setPriceFormat2()}"
        coupons_money.text = "-¥${entity.coupons_money.toFloat().setPriceFormat2()}"
        // A coupon amount of zero leaves the prefix empty, so the line shows only the paid price.
        // Any other amount adds the saved-amount clause first. The paid price uses setPriceFormat,
        // while the other amounts use setPriceFormat2.
        var income = ""
        if (entity.coupons_money.toFloat() != 0f) {
            income = "已优惠${entity.coupons_money.toFloat().setPriceFormat2()}元，"
        }
        pay_price.text = "${income}实付：¥${entity.pay_price.toFloat().setPriceFormat()}"
        val address = entity.address
        // Recipient fields and the remark are written only when address is present; otherwise they
        // keep their earlier text.
        if (address != null) {
            elder_name.text = address.elder_name
            bed_no.text = address.bed_no
            user_name.text = address.user_name
            relation.text = address.relation_name
            phone.text = address.phone
            remark.text = entity.remark
        }
        order_id.text = entity.order_id
        created_at.text = entity.created_at
        //联系机构
        tv_call_phone.clickDelay {
            // If there is no business or no tel, the tap does nothing.
            val tel = entity.business?.tel ?: return@clickDelay
            val data = Uri.parse("tel:" + tel)
            val intent: Intent = Intent(Intent.ACTION_DIAL, data)
            startActivity(intent)
        }
        //取消订单或申请退款菜单
        actionbar_layout_right2.clickDelay { showCancelMenu(entity.status) }
        // Cancels the old timer first so that a reload never leaves two timers writing to
        // sub_title.
        countDownTimer?.cancel()
        countDownTimer = null
        when (entity.status) {
            0 -> {
                actionbar_layout_right2.invisible()
                // create_at is in seconds, so it is multiplied by 1000 and compared against a
                // 30-minute window in ms. Example: an order created 10 minutes ago gives 1,800,000
                // − 600,000 = 1,200,000 ms, and the first tick shows "20:00". Past 30 minutes the
                // value is zero or negative, and CountDownTimer goes straight to onFinish.
                val l: Long = 30 * 60 * 1000 - (System.currentTimeMillis() - entity.create_at * 1000)
                countDownTimer = object : CountDownTimer(l, 1000) {
                    //1000ms运行一次
                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 95,000 ms gives 95 / 60 = 1 and 95 % 60 = 35, which shows
                        // "01:35".
                        val minutes = String.format("%02d", millisUntilFinished / 1000 / 60)
                        val seconds = String.format("%02d", millisUntilFinished / 1000 % 60)
                        sub_title.text = "剩余支付时间$minutes:$seconds"
                    }

                    // On timeout only the pay button is hidden; the cancel button stays.
                    override fun onFinish() {
                        sub_title.text = "订单支付超时"
                        bt_ok.gone()
                    }
                }.start()
                // These label texts are the exact strings onClick matches, so changing a label
                // here means changing the matching branch there.
                bt_1.text = "取消订单"
                bt_1.visible()
                bt_ok.text = "立即支付"
                bt_ok.visible()
            }
            // Only the action-bar menu remains for these statuses.
            1, 7, 8 -> {
                actionbar_layout_right2.visible()
                bt_1.gone()
                bt_ok.gone()
            }
            2 -> {
                actionbar_layout_right2.visible()
                // Here the "联系机构" label dials the business and "确认服务" calls orderConfirm.
                bt_1.text = "联系机构"
                bt_1.visible()
                bt_ok.text = "确认服务"
                bt_ok.visible()
            }
            3 -> {
                actionbar_layout_right2.invisible()
                bt_1.text = "联系机构"
                bt_1.visible()
                bt_ok.text = "评价服务"
                bt_ok.visible()
            }
            5, 12, 13 -> {
                actionbar_layout_right2.invisible()
                nurse.gone()
                bt_1.gone()
                bt_ok.gone()
            }
            else -> {
                actionbar_layout_right2.invisible()
                bt_1.gone()
                bt_ok.gone()
            }
        }
    }

    override fun notLogin() {

    }

    /**
     * Stops the countdown before teardown so that onTick and onFinish no longer touch this
     * activity's views.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * The response returns through onSuccess under order_detail and is then drawn by
     * onDetailSuccess.
     */
    override fun getHttpData() {
        val opts: MutableMap<String, Any> = HashMap(5)
        val userBean = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        opts["token"] = userBean
        opts["id"] = id
        //此处请求接口
        mPresenter.getHttpDataResultEntity<DetailBeanV5>(opts, TAG, RequestPath.order_detail, DetailBeanV5::class.java, false)
    }

    /**
     * 取消订单
     * @param orderid
     */
    fun orderCancel(orderid: Int) {
        // This path has no dedicated branch in onSuccess, so on success it posts OrderEvent and
        // closes.
        val opts: MutableMap<String, Any> = HashMap(5)
        val userBean = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        opts["token"] = userBean
        opts["id"] = orderid
        mPresenter.getHttpDataResultEntity(opts, TAG, RequestPath.payment_order_cancel, Any::class.java)
    }

    /**
     * On success, onSuccess opens DealsSuccessActivity.
     */
    private fun orderConfirm(i: Int) {
        val opts: MutableMap<String, Any> = HashMap(5)
        val userBean = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        opts["token"] = userBean
        opts["id"] = i
        mPresenter.getHttpDataResultEntity(opts, TAG, RequestPath.payment_order_confirm, Any::class.java)
    }

    /**
     * Branches on the trimmed button text, not on entity.status, so it depends on the labels set
     * by onDetailSuccess.
     */
    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_ok -> when (bt_ok.textTrim) {
                //立即支付
                "立即支付" -> {
                    val intent = Intent(mContext, PayActivity::class.java)
                    // This local entity shadows the field, so this.entity supplies the pay price
                    // and the creation time, converted to ms.
                    val entity = PayEntity()
                    entity.order_id = id.toInt()
                    entity.money = this.entity.pay_price.toFloat()
                    entity.time = this.entity.create_at * 1000
                    intent.putExtra("entity", entity as Serializable)
                    startActivity(intent)
                }
                // 确认服务
                "确认服务" -> orderConfirm(id.toInt())
                //评价服务
                "评价服务" -> {
                    val intent = Intent(mContext, EvaluateActivity::class.java)
                    intent.putExtra("id", id)
                    startActivity(intent)
                }
            }
            R.id.bt_1 -> when (bt_1.textTrim) {
                //取消订单
                "取消订单" -> {
                    val dialog = AlertDialog(this)
                    dialog.setTitle("温馨提示")
                    dialog.setMessage("是否确认取消该订单？")
                    dialog.setYesOnclickListener("确定") {
                        // The status picks the cancel route. 0 goes to orderCancel, 1 asks for a
                        // reason through showEditDialog, and 7 cancels directly through
                        // orderDirectCancel. Any other status does nothing when confirmed.
                        when (entity.status) {
                            0 -> orderCancel(id.toInt())
                            1 -> showEditDialog()
                            7 -> {
                                mPresenter.orderDirectCancel(id.toInt())
                            }
                        }
                    }
                    dialog.setNoOnclickListener("取消") { dialog.dismiss() }
                    dialog.show()
                }
                //联系机构
                "联系机构" -> entity.business?.let { businessBean ->
                    val data = Uri.parse("tel:" + businessBean.tel)
                    val intent: Intent = Intent(Intent.ACTION_DIAL, data)
                    startActivity(intent)
                }
            }

        }
    }

    /**
     * Builds a one-item sheet: status 2 offers a refund, and every other status offers
     * cancellation. The status argument picks the label and the outer branch, while the nested
     * checks reread entity.status.
     */
    private fun showCancelMenu(status: Int) {
        val dialog = ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true)
        val list = ArrayList<String>()
        if (status == 2) {
            list.add("申请退款")
        } else {
            list.add("取消订单")
        }
        for (s in list) {
            dialog.addSheetItem(s, ActionSheetDialog.SheetItemColor.Blue) {
                // Acts only when the sheet reports item 1.
                if (it == 1) {
                    if (status == 2) {
                        // RefundActivity receives entity.order_id as a string, whereas
                        // RefundActivity2 below receives entity.id.
                        val intent = Intent(mContext, RefundActivity::class.java)
                        intent.putExtra("id", entity.order_id.toString())
                        startActivity(intent)
                    } else {
                        // Statuses 1 and 7 confirm first, then either ask for a reason or cancel
                        // directly. Any other status opens RefundActivity2.
                        if (entity.status == 1 || entity.status == 7) {
                            val dialog = AlertDialog(this)
                            dialog.setTitle("温馨提示")
                            dialog.setMessage("是否确认取消该订单？")
                            dialog.setYesOnclickListener("确定") {
                                when (entity.status) {
                                    1 -> {
                                        showEditDialog()
                                    }
                                    7 -> {
                                        mPresenter.orderDirectCancel(id.toInt())
                                    }
                                }
                                dialog.dismiss()
                            }
                            dialog.setNoOnclickListener("取消") { dialog.dismiss() }
                            dialog.show()
                        } else {
                            val intent = Intent(mContext, RefundActivity2::class.java)
                            intent.putExtra("id", entity.id.toString())
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * 取消订单弹框
     */
    fun showEditDialog() {
        // Sends the token, order_id and the value passed to the confirm listener as user_note to
        // order_apply_cancel. On success, onSuccess toasts, posts OrderEvent and closes.
        val selfDialog = EditDialog(this)
        selfDialog.setTitle("取消订单")
        selfDialog.setMessage("请输入取消原因")
        selfDialog.setYesOnclickListener("确定") {
            val opts: MutableMap<String, Any> = HashMap(7)
            val userBean = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            opts["token"] = userBean
            // Here the id goes out as the raw string, not toInt().
            opts["order_id"] = id
            opts["user_note"] = it

            mPresenter.getHttpDataResultEntity(opts, TAG, RequestPath.order_apply_cancel, Any::class.java)
            selfDialog.dismiss()
        }
        selfDialog.setNoOnclickListener("取消") { selfDialog.dismiss() }
        selfDialog.show()
    }
}
