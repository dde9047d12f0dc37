/*
 * Runs the membership top-up flow. setView requests the package list, and the user then picks a
 * package, a payment method and the agreement state before tv_confirm posts an order. Every server
 * reply comes back through onSuccess, which tells requests apart by their RequestPath url and
 * starts the next step: list, then order, then WeChat or Alipay payment data, then the matching
 * SDK call. chooseId, payType and isRead are set by clicks and read when the order and payment
 * requests are built. An Alipay success opens VipAliPaySuccessActivity with the name, and a
 * failure shows a toast and posts an OrderEvent.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralsatix.shihaoo.MyApplication
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.main.v3.person.adapter.VipPackageAdapter
import com.ralsatix.shihaoo.main.v3.person.entity.VipPayList
import com.ralsatix.shihaoo.main.v3.person.entity.VipPayOrderBean
import com.ralsatix.shihaoo.order.entity.WPayEntity
import com.ralsatix.shihaoo.wxapi.XHandler
import org.greenrobot.eventbus.EventBus

/**
 * 会员充值页面
 */
class VipPayActivity : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Package id sent as renew_id; it is 0 until the list loads and remains 0 if the list comes
     * back empty.
     */
    private var chooseId = 0
    private var vipType = 0
    /**
     * Payment method code, sent as payment_away and used to route the created order: 1 is WeChat
     * (the default, matching the tick shown in setView), 2 is Alipay.
     */
    private var payType = 1
    /**
     * Agreement state: 1 means checked, which is the starting state; 0 makes the confirm button do
     * nothing.
     */
    private var isRead = 1
    /**
     * Forwarded to the success screen once Alipay reports success.
     */
    private var name = ""
    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_pay_we_chat -> {
                // Switches only when the method actually changes, so tapping the current method
                // again does nothing.
                if (payType != 1) {
                    findViewById<ImageView>(R.id.iv_we_chat).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_ali_pay).visibility = View.GONE
                    payType = 1
                }
            }
            R.id.layout_pay_ali_pay -> {
                if (payType != 2) {
                    findViewById<ImageView>(R.id.iv_we_chat).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_ali_pay).visibility = View.VISIBLE
                    payType = 2
                }
            }
            R.id.layout_user_agreement -> {
                // setCompoundDrawables draws with the bounds already set on the drawable, so each
                // branch calls setBounds first, or the icon would not appear.
                when (isRead) {
                    0 -> {
                        val drawable1 = resources.getDrawable(R.mipmap.ic_user_agreement_select)
                        drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                        findViewById<TextView>(R.id.tv_user_agreement).setCompoundDrawables(
                            drawable1,
                            null,
                            null,
                            null
                        )
                        isRead = 1
                    }

                    1 -> {
                        val drawable2 = resources.getDrawable(R.mipmap.ic_user_agreement_default)
                        drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                        findViewById<TextView>(R.id.tv_user_agreement).setCompoundDrawables(
                            drawable2,
                            null,
                            null,
                            null
                        )
                        isRead = 0
                    }
                }
            }
            R.id.tv_confirm -> {
                // With the agreement unchecked, the tap is dropped without any message.
                if (isRead == 0) return
                confirmOrder()
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_vip_pay
    }

    override fun receiveData() {
        vipType = intent.getIntExtra("vip_type", 0)
        name = intent.getStringExtra("name")
    }

    override fun setView() {
        setWhiteTitle("会员充值")
        // The initial tick matches the default payType of 1.
        findViewById<ImageView>(R.id.iv_we_chat).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_ali_pay).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_pay_we_chat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_pay_ali_pay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        getData()

        // Only the layout manager is set here; the adapter is attached when the list reply reaches
        // onSuccess.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager


    }

    fun getData() {
        val params: MutableMap<String, Any> = HashMap()
        val uh = UserUtils.getInstance(MyApplication.getContext())
        val accessToken = uh.accessToken
        params["token"] = accessToken
        // The reply is handled in onSuccess under RequestPath.vip_pay_list.
        mPresenter.getHttpDataResultList(params, TAG, RequestPath.vip_pay_list, VipPayList::class.java)
    }

    /**
     * 提交订单
     */
    private fun confirmOrder() {
        val params: MutableMap<String, Any> = HashMap()
        val uh = UserUtils.getInstance(MyApplication.getContext())
        val accessToken = uh.accessToken
        params["token"] = accessToken
        params["renew_id"] = chooseId
        params["payment_away"] = payType
        // The reply's order_id is passed to weChatPay or aliPay, chosen by payType at the moment
        // the reply is handled.
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.vip_pay_create_order, VipPayOrderBean::class.java)
    }

    /**
     * 微信支付
     */
    private fun weChatPay(orderId: Int) {
        val param: MutableMap<String, Any> = HashMap(5)
        val uh = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = uh.accessToken
        param["token"] = accessToken
        param["order_id"] = orderId
        // The reply is parsed as WPayEntity and used in onSuccess to build the WeChat PayReq.
        mPresenter.getHttpDataResultEntity(param, TAG, RequestPath.VIP_PAY_WE_CHAT, WPayEntity::class.java)
    }

    /**
     * 支付宝支付
     */
    private fun aliPay(orderId: Int) {
        val param: MutableMap<String, Any> = HashMap(5)
        val uh = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = uh.accessToken
        param["token"] = accessToken
        param["order_id"] = orderId
        // The reply is read as a plain String, the order string that onSuccess passes to pay.
        mPresenter.getHttpDataResultEntity(
            param, TAG, RequestPath.VIP_PAY_ALI_PAY,
            String::class.java
        )
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.vip_pay_list) {
            val entity = model.data as MutableList<VipPayList>
            // The first package is preselected, so confirming without tapping a package orders
            // entry 0.
            if (entity.size != 0) {
                entity[0].choose = 1
                chooseId = entity[0].id
            }
            val vipPackageAdapter = VipPackageAdapter(R.layout.item_vip_package, entity)
            findViewById<RecyclerView>(R.id.recycler_view).adapter = vipPackageAdapter
            // Example: ids 5 and 7 with 5 chosen; tapping position 1 sets 7 to choose=1 and
            // chooseId=7, and resets 5 to 0. Tapping the already chosen entry leaves it chosen.
            vipPackageAdapter.clickItem { position ->
                val id = entity[position].id
                for (bean in entity) {
                    if (id == bean.id) {
                        if (bean.choose == 0) {
                            bean.choose = 1
                            chooseId = bean.id
                        }
                    } else bean.choose = 0
                }
                vipPackageAdapter.setNewData(entity)
            }
        } else if (url == RequestPath.vip_pay_create_order) {
            val orderBean = model.data as VipPayOrderBean
            // A payType other than 1 or 2 starts no payment.
            when (payType) {
                1 -> weChatPay(orderBean.order_id)
                2 -> aliPay(orderBean.order_id)
            }
        } else if (url == RequestPath.VIP_PAY_WE_CHAT) {
            val pay = model.data as WPayEntity
            // The app id comes from the server reply and is registered before the request is sent;
            // the WeChat result is not handled in this class.
            val api = WXAPIFactory.createWXAPI(mContext, pay.appid)
            api.registerApp(pay.appid)
            val request = PayReq()
            request.appId = pay.appid
            request.partnerId = pay.partnerid
            request.prepayId = pay.prepayid
            // nonceStr and timeStamp are set through toString().
            request.nonceStr = pay.noncestr.toString()
            request.timeStamp = pay.timestamp.toString()
            request.packageValue = pay.packageX
            request.sign = pay.sign
            api.sendReq(request)
        } else if (url == RequestPath.VIP_PAY_ALI_PAY) {
            pay(model.data as String)
        }
    }

    /**
     * Only this resultStatus counts as success; any other value, including a missing key, takes
     * the failure branch.
     */
    private val PAY_OK = "9000"
    fun pay(orderString: String) {
        // 支付宝SDK的支付调用会阻塞，主线程上需切到工作线程
        if (Thread.currentThread().name == Looper.getMainLooper().thread.name) {
            XHandler.runOnWorkingThread(Runnable { payWithOrderString(orderString) })
        } else {
            payWithOrderString(orderString)
        }
    }

    /*
     * 使用阿里SDK进行真实支付
     * @param orderString 支付宝SDK所需的完整订单信息
     */
    private fun payWithOrderString(orderString: String) {
        val alipay: PayTask = PayTask(this)
        // payV2 returns only when the payment finishes, with the outcome as a map containing
        // resultStatus.
        val result: MutableMap<String, String> = alipay.payV2(orderString, true)

        if (PAY_OK == result["resultStatus"]) { // 成功
            val intent = Intent(this, VipAliPaySuccessActivity::class.java)
            intent.putExtra("name", name)
            startActivity(intent)
            // Closing this screen means Back from the success page does not return to the payment
            // form.
            finish()
        } else { //支付失败
            // The toast is posted to the UI thread because this method runs on the working thread
            // when pay was called from the main thread; OrderEvent goes out on the default
            // EventBus.
            runOnUiThread { toast("支付失败") }
            EventBus.getDefault().post(OrderEvent())
        }
    }
}
