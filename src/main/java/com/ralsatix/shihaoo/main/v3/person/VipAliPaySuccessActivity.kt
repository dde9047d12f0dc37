/*
 * Shows the confirmation screen after a membership payment succeeds. receiveData stores the "name"
 * extra, and setView sets the title and header image, writes that name into the greeting and wires
 * the order button. The greeting only carries the name if receiveData has run before setView.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.OrderMyActivity

/**
 * 会员充值支付成功页面
 */
class VipAliPaySuccessActivity : BaseMvpActivityImp(), View.OnClickListener {

    /**
     * Member name passed in by the paying screen; it stays empty until receiveData reads it.
     */
    private var name = ""

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_order -> {
                val intent = Intent(mContext, OrderMyActivity::class.java)
                // The order list screen is opened with its page extra given as the string "0", not
                // as an int.
                intent.putExtra("page", "0")
                startActivity(intent)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_vip_ali_pay_success
    }

    override fun receiveData() {
        name = intent.getStringExtra("name")

    }

    @SuppressLint("SetTextI18n")
    override fun setView() {
        setWhiteTitle("支付成功")
        findViewById<TextView>(R.id.tv_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name).text = "尊贵的会员${name}"
        Glide.with(this).load(R.mipmap.pension_success).into(findViewById<ImageView>(R.id.iv_header))
    }

    /**
     * This screen sends no request in its own code, so the network callback has nothing to handle.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {

    }

}
