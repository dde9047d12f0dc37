/*
 * Runs the order payment screen. It shows the amount and a countdown to the payment deadline, and
 * lets the user pick WeChat or Alipay. On submit it asks the server, through the presenter, for
 * payment parameters for the order. The reply arrives in onSuccess, which either sends a signed
 * request to the WeChat app or passes an Alipay order string to pay, which runs the Alipay SDK.
 * The chosen method lives in type and the order in entity, and the text in tv_time also serves as
 * the timeout flag checked on submit. Results are spread through EventBus and by opening the order
 * list or detail screens.
 */
package com.ralsatix.shihaoo.order.pay

import android.content.Intent
import android.os.CountDownTimer
import android.os.Looper
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.main.v3.entity.PaySuccessfulInfo
import com.ralsatix.shihaoo.order.ConstantsPay
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New
import com.ralsatix.shihaoo.order.OrderMyActivity
import com.ralsatix.shihaoo.order.entity.PayEntityNew
import com.ralsatix.shihaoo.order.entity.WPayEntity
import com.ralsatix.shihaoo.wxapi.XHandler

import kotlinx.android.synthetic.main.activity_product_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Selected payment method, "wechat" or "alipay", set by setView and by the item clicks in
     * onClick.
     */
    private var type: String = ""
    /**
     * Compared with the resultStatus the Alipay SDK returns; any other value takes the failure
     * path.
     */
    private val PAY_OK: String = "9000"
    private lateinit var entity: PayEntityNew
    private lateinit var entity2: WPayEntity
    private var countDownTimer: CountDownTimer? = null
    override fun receiveData() {
        // The cast throws if the extra is missing or of another type, so callers must always pass
        // a PayEntityNew under "entity".
        entity = intent.getSerializableExtra("entity") as PayEntityNew
    }

    override fun setView() {
        setWhiteTitle("支付订单")
        tv_submit.setOnClickListener(this)
        tv_price.text = "¥${entity.money.setPriceFormat()}"
        item_wechat.setOnClickListener(this)
        item_alipay.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_select.setImageResource(R.drawable.icon_product_pay_selected)
        tv_select2.setImageResource(R.drawable.icon_product_pay_un_selected)
        type = "wechat"
        // Uses the server's countdown when it is non-zero, else allows 30 minutes from
        // entity.time, e.g. an order made 10 minutes ago leaves 1,800,000 − 600,000 = 1,200,000
        // ms.
        val time = entity.countdown.takeIf { entity.countdown != 0L }
            ?: ((entity.time + 1000 * 60 * 30 - System.currentTimeMillis()))
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 1,234,000 ms left gives 1234 s, shown as 20 minutes and 34 seconds.
                val textM = String.format("%02d", millisUntilFinished / 1000 / 60)
                val textS = String.format("%02d", millisUntilFinished / 1000 % 60)
                tv_time.text = "(请在${textM}分${textS}秒内完成支付)"
            }

            override fun onFinish() {
                // The submit branch compares against this exact text to refuse payment after
                // expiry.
                tv_time.text = "订单支付超时"
            }
        }.start()
    }


    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_wechat -> {
                tv_select.setImageResource(R.drawable.icon_product_pay_selected)
                tv_select2.setImageResource(R.drawable.icon_product_pay_un_selected)
                type = "wechat"
            }
            R.id.item_alipay -> {
                tv_select.setImageResource(R.drawable.icon_product_pay_un_selected)
                tv_select2.setImageResource(R.drawable.icon_product_pay_selected)
                type = "alipay"
            }
            R.id.tv_submit -> {
                if (tv_time.text == "订单支付超时") {
                    toast("订单支付已超时，请重新下单")
                    return
                }
                when (type) {
                    "wechat" -> {
                        weChatPay(entity.order_id)
                    }
                    "alipay" -> {
                        aliPay(entity.order_id)
                    }
                    else -> {
                        toast("请选择一种支付方式")
                    }
                }
            }
        }
    }

    /**
     * receivePaySuccess only gets events if this screen is registered with EventBus, which this
     * flag requests from the base activity.
     */
    override fun openEventBus(): Boolean {
        return true
    }

    override fun getHttpData() {
    }

    override fun onDestroy() {
        // Stops ticks so onTick stops writing to tv_time once the screen is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun setContentView(): Int {
        return R.layout.activity_product_pay
    }

    /**
     * Closes this screen on any PaySuccessfulInfo, including the one payWithOrderString posts when
     * isOrderPage is 1 or 2. ThreadMode.MAIN lets it finish on the main thread even when the post
     * comes from a working thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccess(paySuccessfulInfo: PaySuccessfulInfo) {
        Log.e("---------------", "  receivePaySuccess" + "    " + TAG)

        finish()
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // The url tells which request the reply belongs to, and replies for other paths are
        // ignored.
        if (url == RequestPath.wPay_v6) {
            entity2 = model.data as WPayEntity
            val  wxapi = WXAPIFactory.createWXAPI(mContext, entity2.appid)
            wxapi.registerApp(entity2.appid)
            val payReq = PayReq()
            payReq.appId = entity2.appid
            payReq.partnerId = entity2.partnerid
            payReq.prepayId = entity2.prepayid
            // PayReq takes nonceStr and timeStamp as strings, so the entity's values are
            // converted.
            payReq.nonceStr = entity2.noncestr.toString()
            payReq.timeStamp = entity2.timestamp.toString()
            payReq.packageValue = entity2.packageX
            payReq.sign = entity2.sign
            // No result comes back here; this class learns of success only through
            // receivePaySuccess.
            wxapi.sendReq(payReq)
        } else if (url == RequestPath.aliPay_v6) {
            // For Alipay the reply data is the signed order string itself.
            pay(model.data as String)
        }
    }

    // 微信支付
    private fun weChatPay(id: Int) {
        // Sends the access token and the order id. The reply returns to onSuccess under
        // RequestPath.wPay_v6.
        val param = HashMap<String, Any?>(5)
        UserUtils.getInstance(BaseApplication.getContext()).apply {
            param.put("token", this.accessToken)
        }
        param.put("id", id)
        mPresenter.getHttpDataResultEntity(
            param,
            TAG,
            RequestPath.wPay_v6,
            WPayEntity::class.java
        )
    }

    // 支付宝支付
    private fun aliPay(id: Int) {
        // The request is the same as in weChatPay except for the path, and the reply is parsed as
        // a plain String.
        val param = HashMap<String, Any?>(5)
        UserUtils.getInstance(BaseApplication.getContext()).apply {
            param.put("token", this.accessToken)
        }
        param.put("id", id)
        mPresenter.getHttpDataResultEntity(
            param,
            TAG,
            RequestPath.aliPay_v6,
            String::class.java
        )
    }

    /**
     * super is not called, so back does not close this screen. It refreshes orders through
     * OrderEvent and opens the order list with page "0".
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(OrderEvent())
        startActivity(Intent(this, OrderMyActivity::class.java).apply {
            this.putExtra(
                "page",
                "0"
            )
        })
    }

    fun pay(orderString: String) {
        // payV2 blocks until the Alipay flow ends, so a call made on the main thread is moved to a
        // working thread through XHandler.
        if (Thread.currentThread().name == Looper.getMainLooper().getThread().getName()) {
            XHandler.runOnWorkingThread(Runnable {
                payWithOrderString(orderString)
            })
        } else {
            payWithOrderString(orderString)
        }
    }

    private fun payWithOrderString(orderString: String) {
        // The second argument asks the SDK to show its loading indicator while paying.
        val result = PayTask(this).payV2(orderString, true)
        val resultStatus = result.get("resultStatus")
        if (PAY_OK == resultStatus) {
            // isOrderPage picks the route after success: 2 only notifies, 1 also opens the order
            // list, 3 opens the order detail with isCheck set, and any other value just finishes.
            if (ConstantsPay.isOrderPage == 2) {
                EventBus.getDefault().post(PaySuccessfulInfo())
            } else if (ConstantsPay.isOrderPage == 1) {
                EventBus.getDefault().post(PaySuccessfulInfo())
                startActivity(Intent(this, OrderMyActivity::class.java).putExtra("page", "0"))
            } else if (ConstantsPay.isOrderPage == 3) {
                val intent = Intent(this, OrderDetailActivityV5New::class.java)
                intent.putExtra("orderId", entity.order_id.toString())
                intent.putExtra("isCheck", true)
                startActivity(intent)
            }
            // -1 equals Activity.RESULT_OK, for a caller waiting on a result.
            setResult(-1)
            finish()
        } else {
            // The toast is posted to the UI thread because this method may run on the working
            // thread. The failure path leaves this screen open.
            runOnUiThread { toast("支付失败") }
            EventBus.getDefault().post(OrderEvent())
            startActivity(Intent(this, OrderMyActivity::class.java).apply {
                this.putExtra(
                    "page",
                    "0"
                )
            })
        }
    }
}
