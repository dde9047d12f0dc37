/*
 * Shows one order's details and drives the actions its status allows: pay, cancel, confirm
 * service, review, refund and claiming red packets. receiveData reads the order id, getHttpData
 * requests the order detail, and onDetailSuccess stores the reply in entity, fills the views and
 * picks the bottom buttons from entity.status. Button, menu and dialog handlers send presenter
 * requests, and each reply comes back through onSuccess, which branches on the request path.
 * Handlers that read entity expect the detail to have loaded already. Payment completion can be
 * reported three ways: the PayActivity result for request 11, an EventBus PaySuccessfulInfo event,
 * or the isCheck extra. Each of these leads to paySuccesssInfo, which may open the red-packet
 * dialog.
 */
package com.ralsatix.shihaoo.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.entity.GoodsBean
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.textTrim
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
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
import com.ralsatix.shihaoo.main.v3.entity.PaySuccessfulInfo
import com.ralsatix.shihaoo.main.v3.red.RedDetailActivity
import com.ralsatix.shihaoo.order.adapter.NurseAdapter
import com.ralsatix.shihaoo.order.entity.PayEntityNew
import com.ralsatix.shihaoo.order.entity.PensionEntity
import com.ralsatix.shihaoo.order.pay.PayActivity
import com.ralsatix.shihaoo.order.pay.PaySuccessActivity
import com.ralsatix.shihaoo.orderDirectCancel
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5
import com.ralsatix.shihaoo.widiget.DialogCommit
import com.ralsatix.shihaoo.widiget.DialogRedPackage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_order_detail_v4_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener for bt_1, bt_ok and tv_share. All three are registered in
 * setView and handled in onClick.
 */
class OrderDetailActivityV5New : BaseMvpActivityImp(), View.OnClickListener {

    /**
     * Latest order detail. It is assigned only in onDetailSuccess and then read directly by click
     * handlers, the cancel menu and showRedDialog.
     */
    private lateinit var entity: DetailBeanV5

    /**
     * Order id as received in the intent. It is sent as a string to order_detail and
     * order_apply_cancel, and passed through toInt for the other requests.
     */
    private lateinit var id: String
    /**
     * When true, setView asks for payment-success info straight away, as if a payment had just
     * finished.
     */
    private var isCheck: Boolean = false
    /**
     * Set by showRedDialog when the detail has not loaded yet. onDetailSuccess clears it and shows
     * the dialog then.
     */
    private var pendingRedDialog: Boolean = false
    /**
     * The payment countdown used for status 0. It is replaced on each detail render and cancelled
     * in onDestroy so that ticks stop updating this screen's views.
     */
    private var countDownTimer: CountDownTimer? = null


    override fun openEventBus(): Boolean {
        return true
    }

    override fun receiveData() {
        // Callers put the order id under orderId, id (OrderActivity) or goodId (PensionListActivity).
        // It must be numeric, since later code calls id.toInt().
        id = intent.getStringExtra("orderId") ?: intent.getStringExtra("id") ?: intent.getStringExtra("goodId")
        isCheck = intent.getBooleanExtra("isCheck", false)
        Log.i("-----------", " orderId : $id  ===   isCheck : $isCheck")
    }


    override fun setContentView(): Int {
        return R.layout.activity_order_detail_v4_new
    }


    override fun setView() {
        fullScreenNoTitleGray()

        actionbar_layout_left2.clickDelay {
            finish()
        }
        // Opens a help page in BannerPageActivity, passing the page address through the url extra.
        service_money3.clickDelay {
            val intent = Intent(this@OrderDetailActivityV5New, BannerPageActivity::class.java)
            intent.putExtra("url", "https://h5.example/server.html")
            startActivity(intent)
        }
        // All three views share onClick, which branches first on view id and then on the button's
        // current label text.
        bt_1.setOnClickListener(this)
        bt_ok.setOnClickListener(this)
        tv_share.setOnClickListener(this)

        // Requests payment-success info right away. The reply is handled in onSuccess's
        // paySuccessful_info_v6 branch.
        if (isCheck) {
            this.paySuccesssInfo(id.toInt())
        }

    }


    /*--------------------onsuccess-----------------*/
    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Every presenter reply arrives here and is routed by request path. Paths not listed, such
        // as payment_order_cancel sent by orderCancel, fall into the final else, which notifies
        // listeners and closes the screen.
        if (url == RequestPath.payment_order_confirm) {
            // OrderEvent tells subscribed screens that this order changed, so they can refresh.
            EventBus.getDefault().post(OrderEvent())
            val pensionEntity = model.data as PensionEntity
            // The pension amounts are numeric strings. If either is above zero, DialogCommit shows
            // both; for example "0" and "5.00" open the dialog. Otherwise the success screen opens
            // with the numeric id.
            if (pensionEntity.comment_pension.toFloat() > 0.toFloat() || pensionEntity.gave_pension_amount.toFloat() > 0.toFloat()) {
                DialogCommit().show(supportFragmentManager, "commitDialog", pensionEntity.comment_pension, pensionEntity.gave_pension_amount)
            } else {
                val intent = Intent(mContext, DealsSuccessActivity::class.java)
                intent.putExtra("id", id.toInt())
                startActivity(intent)
            }
        } else if (url == RequestPath.order_direct_cancel) {

            // Shows a progress dialog for 3500 ms, then notifies, toasts and closes. The task runs
            // on the Timer's own thread, which is why the toast is posted through runOnUiThread.
            val timer = Timer()
            showDialog()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Cancelling inside the task ends the Timer after this single run.
                    timer.cancel()
                    EventBus.getDefault().post(OrderEvent())
                    dismissDialog()
                    runOnUiThread { toast("订单已取消,请刷新") }
                    finish()
                }
            }, 3500)

        } else if (url == RequestPath.order_detail) {
            onDetailSuccess(model)
        } else if (url == RequestPath.order_apply_cancel) {
            // The cancel request now waits for the merchant. The screen notifies listeners and
            // closes at once.
            toast("订单已通知商家，请等待。")
            EventBus.getDefault().post(OrderEvent())
            finish()

        } else if (url == RequestPath.paySuccessful_info_v6) {
            val paySuccessfulInfo = model.data as PaySuccessfulInfo
            // The emptiness check comes first because toFloat throws on an empty string. A
            // positive count opens the red-packet dialog; otherwise PaySuccessActivity opens.
            if (!TextUtils.isEmpty(paySuccessfulInfo.pension_money_count) && paySuccessfulInfo.pension_money_count.toFloat() > 0) {
                showRedDialog()
            } else {
                startActivity(Intent(this, PaySuccessActivity::class.java))

            }

        } else {
            EventBus.getDefault().post(OrderEvent())
            finish()
        }
    }


    /**
     * Delivered on the main thread whenever a PaySuccessfulInfo is posted. The payload is ignored
     * and the info is requested again for this order's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccess(paySuccessfulInfo: PaySuccessfulInfo) {
        Log.e("---------------", "  receivePaySuccess    " + TAG)
        this.paySuccesssInfo(id.toInt())
    }

    private fun showRedDialog() {
        // entity is lateinit and is set only by onDetailSuccess. If this runs before the order
        // detail has arrived, the dialog is deferred until onDetailSuccess.
        if (!::entity.isInitialized) {
            pendingRedDialog = true
            return
        }
        // The order id is only used as text here, so the check looks at its string form.
        if (!TextUtils.isEmpty(entity.order_id.toString())) {
            // The dialog is given the order id. Its click callback opens RedDetailActivity with
            // the order_id it hands back, then closes the dialog.
            val drp = DialogRedPackage()
            drp.updateOrderId(entity.order_id.toString())
            drp.setonOnClickListener(object : DialogRedPackage.OnClickListener {
                override fun onClick(order_id: String) {
                    startActivity(Intent(this@OrderDetailActivityV5New, com.ralsatix.shihaoo.main.v3.red.RedDetailActivity::class.java).putExtra("order_id", order_id))
                    drp.dismiss()
                }
            })
            drp.show(supportFragmentManager, "redpackage")
        }
    }

    /**
     * Stores the detail, shows a deferred red-packet dialog if one is pending, fills every
     * section, and finally sets the action bar and bottom buttons according to entity.status.
     */
    fun onDetailSuccess(model: BaseModel<*>) {
        entity = model.data as DetailBeanV5
        if (pendingRedDialog) {
            pendingRedDialog = false
            showRedDialog()
        }
        title2.text = entity.title
        sub_title.text = entity.sub_title
        // The nurse section and the goods adapter are hidden by default and set up only when the
        // order has a nurse.
        nurse.gone()
        entity.nurse?.let { nurseBean ->
            nurse.visible()
            avatar2.displayImage(nurseBean.avatar)
            name.text = nurseBean.name
            nurse_count.text = "已服务" + nurseBean.nurse_count + "次老人"
            val adapter = NurseAdapter(entity.status, R.layout.item_activity_order_goods_v4, entity.order_goods, entity)
            rv_goods.setAdapterL(adapter)

        }
        // For statuses 0 and 7 the nurse section stays hidden even when a nurse exists. The right
        // action is shown only for 7, and the status switch below sets it again.
        if (entity.status == 0 || entity.status == 7) {
            nurse.gone()
            if (entity.status == 0) {
                actionbar_layout_right2.invisible()
            } else {
                actionbar_layout_right2.visible()
            }
        }

        // Tapping the business row opens BusinessActivity with the business id.
        entity.business?.let { businessBean ->
            avatar3.displayImage(businessBean.avatar)
            hotel_name.text = businessBean.hotel_name
            business.setOnClickListener {
                val intent = Intent(mContext, BusinessActivity::class.java)
                intent.putExtra("id", entity.business!!.id)
                startActivity(intent)
            }
        }
        // At most the first three goods icons are shown. With an empty list count is -1, the range
        // 0..-1 is empty, and no icon is set.
        entity.order_goods?.let {
            val count: Int = it.size - 1
            for (index in 0..count) {
                val bean: DetailBeanV5.OrderGoodsBean = it[index]
                if (index == 0) {
                    iv_goods_1.displayImage(bean.goods.icon)
                }
                if (index == 1) {
                    iv_goods_2.displayImage(bean.goods.icon)
                }
                if (index == 2) {
                    iv_goods_3.displayImage(bean.goods.icon)
                }
                if (index == count) {
                    break
                }
            }
        }
        // The total comes from goods_num, not from the size of the list.
        tv_count.text = "共${entity.goods_num}件"

        // On tap, each order item is copied into a GoodsBean, using the current entity, and the
        // list is passed as the "list" extra.
        goods_list.setOnClickListener {
            val intent = Intent(mContext, GoodsListActivityV5::class.java)
            val arrayList = arrayListOf<GoodsBean>()
            for (item in entity.order_goods) {
                arrayList.add(GoodsBean().apply {
                    icon = item.goods.icon
                    name = item.goods.name
                    numbers = item.goods_num.toString()
                    origin_price = item.goods.origin_price.toFloat()
                    id = item.goods.id
                })
            }
            intent.putExtra("list", arrayList)
            startActivity(intent)
        }

        // Most price fields are strings parsed with toFloat; deliver_fee is formatted directly.
        // Discount rows are shown with a leading minus.
        origin_price.text = "¥" + entity.origin_price.toFloat().setPriceFormat2()
        serve_price.text = "¥" + entity.serve_price.toFloat().setPriceFormat2()
        deliver_fee.text = "¥" + entity.deliver_fee.setPriceFormat2()
        coupons_money.text = "-¥" + entity.coupons_money.toFloat().setPriceFormat2()
        pension_money.text = "-¥" + entity.use_pension_money.toFloat().setPriceFormat2()
        // The discount phrase appears only when coupons or pension money are non-zero. For
        // example, coupons "5" and pension "2.5" sum to 7.5, which setPriceFormat2 formats before
        // the paid price is appended.
        val optimal = if (entity.coupons_money.toFloat() == 0.toFloat() && entity.use_pension_money.toFloat() == 0.toFloat()) {
            ""
        } else {
            "已优惠${(entity.coupons_money.toFloat() + entity.use_pension_money.toFloat()).setPriceFormat2()}元，"

        }
        pay_price.text = "${optimal}实付：¥${entity.pay_price.toFloat().setPriceFormat()}"

        entity.address?.let { address ->
            elder_name.text = address.elder_name
            bed_no.text = address.bed_no
            user_name.text = address.user_name
            relation.text = address.relation_name
            phone.text = address.phone
            remark.text = entity.remark
        }

        order_id.text = entity.order_id
        created_at.text = entity.created_at

        // Dials only when the business has a phone number; otherwise the tap does nothing.
        tv_call_phone.clickDelay {
            val tel = entity.business?.tel ?: return@clickDelay
            val uri = Uri.parse("tel:$tel")
            val intent = Intent(Intent.ACTION_DIAL, uri)
            startActivity(intent)
        }
        // Opens the cancel or refund sheet for the status at render time.
        actionbar_layout_right2.clickDelay {
            showCancelMenu(entity.status)

        }

        // Stops the previous countdown so a refreshed detail does not leave two timers writing to
        // sub_title.
        countDownTimer?.cancel()
        countDownTimer = null
        // Maps the status to the controls. Status 0 gets cancel and pay, 2 gets confirm, and 3
        // gets review plus a red-packet hint. Statuses 1, 7 and 8 show only the right action, and
        // 5, 12, 13 and all others show no bottom buttons.
        when (entity.status) {

            0 -> {

                actionbar_layout_right2.invisible()
                //待支付
                val totalTime: Long = 1000 * 60 * 30 - (System.currentTimeMillis() - entity.create_at * 1000)

                val timer: CountDownTimer = object : CountDownTimer(totalTime, 1000) {
                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        // For example, 605,000 ms gives 605 s, which shows as "10:05".
                        val seconds = millisUntilFinished / 1000
                        val min: String = String.format("%02d", seconds / 60)
                        val second: String = String.format("%02d", seconds % 60)
                        sub_title.text = "剩余支付时间$min:$second"
                    }

                    // Once time runs out the pay button is hidden, so the order can no longer be
                    // paid from here.
                    override fun onFinish() {
                        sub_title.text = "订单支付超时"
                        bt_ok.gone()
                    }
                }.start()
                countDownTimer = timer
                bt_1.text = "取消订单"
                bt_ok.text = "立即支付"
                bt_ok.visible()
            }
            1, 7, 8 -> {
                actionbar_layout_right2.visible()
                bt_1.gone()
                bt_ok.gone()
            }
            2 -> {
                actionbar_layout_right2.visible()
                // The share entry, which leads to red packets, appears only when the order has at
                // least one packet.
                if (entity.pension_red_packet.count > 0) {
                    tv_share.visible()
                }
                bt_ok.text = "确认服务"

                bt_ok.visible()
            }
            3 -> {
                //已完成
                actionbar_layout_right2.invisible()
                // A completed order with unopened packets shows how many are left. Otherwise
                // sub_title is hidden.
                if (entity.pension_red_packet.count != 0 && entity.pension_red_packet.unopened_count != 0) {
                    sub_title.text = "还有${entity.pension_red_packet.unopened_count}个红包未开启"
                } else {
                    sub_title.visibility = View.GONE
                }
                if (entity.pension_red_packet.count > 0) {
                    tv_share.visible()
                }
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

    /**
     * Actions are chosen by the label text set in onDetailSuccess, so these cases must match those
     * labels exactly.
     */
    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_1 -> {
                val text = bt_1.textTrim
                when (text) {
                    "取消订单" -> {
                        val dialog = AlertDialog(this)
                        dialog.setTitle("温馨提示")
                        dialog.setMessage("是否确认取消该订单？")
                        dialog.setYesOnclickListener("确定", object : AlertDialog.onYesOnclickListener {
                            override fun onYesClick(s: String) {
                                // Cancellation depends on status. Status 0 sends a plain cancel, 1
                                // asks for a reason in showEditDialog, 7 cancels directly, and any
                                // other status does nothing.
                                when (entity.status) {
                                    0 -> orderCancel(id.toInt())
                                    1 -> showEditDialog()
                                    7 -> mPresenter.orderDirectCancel(id.toInt())
                                }
                            }
                        })
                        dialog.setNoOnclickListener("取消", object : AlertDialog.onNoOnclickListener {
                            override fun onNoClick() {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }
                    "联系机构" -> {
                        // Dials the business phone if the order has a business.
                        entity.business?.let { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + it.tel))) }
                    }
                }
            }
            R.id.bt_ok -> {
                val text = bt_ok.textTrim

                when (text) {
                    "立即支付" -> {
                        // ConstantsPay.orderId records which order is being paid before
                        // PayActivity opens.
                        delayUpdate()
                        ConstantsPay.orderId = id
                        val intent = Intent(mContext, PayActivity::class.java)
                        val orderEntity = PayEntityNew()
                        // PayEntityNew carries the id, the amount and the countdown. Request code
                        // 11 must match the check in onActivityResult.
                        orderEntity.order_id = id.toInt()
                        orderEntity.money = entity.pay_price.toFloat()
                        orderEntity.countdown = entity.countdown
                        intent.putExtra("entity", orderEntity)
                        startActivityForResult(intent, 11)

                    }
                    "评价服务" -> {
                        val intent = Intent(mContext, EvaluateActivity::class.java)
                        intent.putExtra("id", id)
                        startActivity(intent)
                    }
                    "确认服务" -> {
                        this.orderConfirm(id.toInt())
                    }
                }
            }
            R.id.tv_share -> {
                //去领取红包
                val intent = Intent(this, RedDetailActivity::class.java)
                intent.putExtra("order_id",id)
                startActivity(intent)
            }
        }
    }

    /**
     * Marks the global pay state as coming from the order page (2) and resets it to 0 on the main
     * thread after 60 seconds.
     */
    private fun delayUpdate() {
        ConstantsPay.isOrderPage = 2
        Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ConstantsPay.isOrderPage = 0
                }
    }


    /**
     * Only a successful result for request 11 leads to the payment-success check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            paySuccesssInfo(id.toInt())
        }
    }

    /**
     * The parameter id hides the id field; callers pass the numeric form of that field.
     */
    private fun paySuccesssInfo(id: Int) {
        val params: MutableMap<String, Any> = HashMap(5)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = userUtils.accessToken
        params["token"] = accessToken
        params["id"] = id
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.paySuccessful_info_v6, PaySuccessfulInfo::class.java)
    }


    override fun notLogin() {
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Asks for the order detail using the string id. The reply reaches onDetailSuccess through
     * onSuccess.
     */
    override fun getHttpData() {
        val params: MutableMap<String, Any> = HashMap(5)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = userUtils.accessToken
        params["token"] = accessToken
        params["id"] = id
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.order_detail, DetailBeanV5::class.java, false)
    }

    /**
     * Sends a cancel for an unpaid order. Its path has no branch of its own in onSuccess, so the
     * reply notifies listeners and finishes the screen.
     */
    fun orderCancel(orderid: Int) {
        val params: MutableMap<String, Any> = HashMap(5)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = userUtils.accessToken
        params["token"] = accessToken
        params["id"] = orderid
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.payment_order_cancel, Any::class.java)
    }

    /**
     * The reply is parsed as PensionEntity and handled by the payment_order_confirm branch of
     * onSuccess.
     */
    private fun orderConfirm(orderid: Int) {
        val params: MutableMap<String, Any> = HashMap(5)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = userUtils.accessToken
        params["token"] = accessToken
        params["id"] = orderid
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.payment_order_confirm, PensionEntity::class.java)

    }


    /**
     * Builds a one-item sheet: refund for status 2, cancel for any other status. The item callback
     * acts only when the index it receives is 1.
     */
    private fun showCancelMenu(status: Int) {
        val dialog = ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
        val lists: MutableList<String> = ArrayList()

        if (status == 2) {
            lists.add("申请退款")
        } else {
            lists.add("取消订单")
        }

        for (s in lists) {
            dialog.addSheetItem(s, ActionSheetDialog.SheetItemColor.Blue) { which ->
                if (which == 1) {
                    //申请退款  如果status为2  直接跳转申请退款页面， 如果是取消订单  1或7
                    if (status == 2) {
                        //申请退款
                        val intent = Intent(mContext, RefundActivity::class.java)
                        // The refund screen is keyed by order_id, while RefundActivity2 below
                        // receives entity.id.
                        intent.putExtra("id", entity.order_id.toString())
                        startActivity(intent)
                    } else {
                        // Statuses 1 and 7 ask for confirmation and then cancel as onClick does.
                        // Any other status goes to RefundActivity2.
                        if (entity.status == 1 || entity.status == 7) {
                            val dialog = AlertDialog(this@OrderDetailActivityV5New)
                            dialog.setTitle("温馨提示")
                            dialog.setMessage("是否确认取消该订单？")
                            dialog.setYesOnclickListener("确定", object : AlertDialog.onYesOnclickListener {
                                override fun onYesClick(s: String) {
                                    when (entity.status) {
                                        1 -> showEditDialog()
                                        7 -> mPresenter.orderDirectCancel(id.toInt())
                                    }
                                    dialog.dismiss()
                                }
                            })
                            dialog.setNoOnclickListener("取消", object : AlertDialog.onNoOnclickListener {
                                override fun onNoClick() {
                                    dialog.dismiss()
                                }
                            })
                            dialog.show()
                        }
                        else {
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

    /*--------------------取消订单填写原因----*/
    fun showEditDialog() {
        // Collects a cancellation reason. On confirm it sends order_apply_cancel, and onSuccess
        // then toasts, notifies listeners and closes.
        val selfDialog = EditDialog(this)
        selfDialog.setTitle("取消订单")
        selfDialog.setMessage("请输入取消原因")
        selfDialog.setYesOnclickListener("确定", object : EditDialog.onYesOnclickListener {
            override fun onYesClick(s: String) {
                val params: MutableMap<String, Any> = HashMap(7)
                val userUtils = UserUtils.getInstance(BaseApplication.getContext())
                val accessToken = userUtils.accessToken
                params["token"] = accessToken
                // The string order id and the typed reason are sent as they are, even if the
                // reason is empty.
                params["order_id"] = id
                params["user_note"] = s
                mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.order_apply_cancel, Any::class.java)
                selfDialog.dismiss()
            }
        })
        selfDialog.setNoOnclickListener("取消", object : EditDialog.onNoOnclickListener {
            override fun onNoClick() {
                selfDialog.dismiss()
            }
        })
        selfDialog.show()
    }


}
