/*
 * Shows the payment success screen and sends each way out of it, the title's left button or the
 * back key, to the order list.
 */
package com.ralsatix.shihaoo.order.pay

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import com.alvonix.net.base.base.BaseActivity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.order.OrderMyActivity

import org.greenrobot.eventbus.EventBus

class PaySuccessActivity : BaseActivity(), View.OnClickListener {
    override fun setView() {
        setWhiteTitle("支付成功", "").setOnLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_product_pay_success
    }

    /**
     * super finishes this screen first. Then OrderEvent is posted and the order list opens with
     * page "0".
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(OrderEvent())
        startActivity(Intent(mContext, OrderMyActivity::class.java).apply {
            this.putExtra(
                "page",
                "0"
            )
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is sent to onBackPressed and consumed by returning true, so it takes the
        // same path as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
