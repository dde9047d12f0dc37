/*
 * Shows a trade-success screen with two buttons: the home button opens MainActivityV3, and the
 * evaluate button opens EvaluateActivity carrying the "id" extra this screen was started with.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.view.View
import android.widget.Button
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.MainActivityV3

class DealsSuccessActivity : BaseMvpActivityImp() ,View.OnClickListener{
    override fun setContentView(): Int {
        return R.layout.activity_order_trade_success_fully
    }

    override fun setView() {
        setWhiteTitle("交易成功")
        val bt_evaluate = findViewById<Button>(R.id.bt_home)
        bt_evaluate.clickDelay {
            gotoActivity(MainActivityV3::class.java)
        }
        val bt_evaluate2 = findViewById<Button>(R.id.bt_evaluate)
        bt_evaluate2.clickDelay {
            val intent = Intent(mContext,EvaluateActivity::class.java)
            // The incoming id is read as an Int, with 0 when it is absent, then forwarded as a
            // String, so the receiver gets, for example, "42" for 42 and "0" when no id was
            // passed.
            intent.putExtra("id",this@DealsSuccessActivity.intent.getIntExtra("id",0).toString())
            startActivity(intent)
        }
    }

    @SingleClick
    override fun onClick(v: View) {
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
    }
}
