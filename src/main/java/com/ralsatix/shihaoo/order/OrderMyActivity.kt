/*
 * Shows the user's orders in four tabs, each an OrderFragmentList built with its own status code,
 * and opens the tab index given by the "page" extra. While alive, the activity listens on
 * EventBus. A PaySuccessfulInfo event sends a request for the payment result of
 * ConstantsPay.orderId. The response comes back through onSuccess, which either shows the red
 * packet dialog or opens PaySuccessActivity. Registering in setView depends on the matching
 * unregister in onDestroy, or the bus would keep a reference to a destroyed activity.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log

import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.bindViewPager
import com.telrenex.library.kotlin.setTabData
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.PaySuccessfulInfo
import com.ralsatix.shihaoo.order.pay.PaySuccessActivity
import com.ralsatix.shihaoo.widiget.DialogRedPackage

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_order_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderMyActivity : BaseMvpActivityImp() {

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.paySuccessful_info_v6 -> {
                val paySuccessfulInfo = model.data as PaySuccessfulInfo
                // A positive pension amount shows the red packet dialog instead of the success page
                if (!TextUtils.isEmpty(paySuccessfulInfo.pension_money_count)) {
                    // For example, "12.5" shows the dialog, while "0" or an empty value opens
                    // PaySuccessActivity.
                    if (paySuccessfulInfo.pension_money_count.toFloat() > 0) {

                        showRedDialog()
                    } else {
                        val intent = Intent(this, PaySuccessActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(this, PaySuccessActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    private fun showRedDialog() {
        if (!TextUtils.isEmpty(ConstantsPay.orderId.toString())) {
            val redPackage = DialogRedPackage()
            // The dialog keeps this id and hands it back to onClick below.
            redPackage.updateOrderId(ConstantsPay.orderId.toString())
            redPackage.setonOnClickListener(object : DialogRedPackage.OnClickListener {
                override fun onClick(order_id: String) {
                    // Opens the red packet detail screen with the id under "order_id", then closes
                    // the dialog.
                    startActivity(Intent(this@OrderMyActivity, com.ralsatix.shihaoo.main.v3.red.RedDetailActivity::class.java).putExtra("order_id", order_id))
                    redPackage.dismiss()
                }
            })
            redPackage.show(supportFragmentManager, "redpackage")
        }
    }

    override fun receiveData() {
        // Falls back to the current value "1" when the extra is absent.
        page = intent.getStringExtra("page") ?: page
    }

    /**
     * Tab index kept as a string and parsed in setView. The default "1" selects the second tab,
     * "服务中".
     */
    var page = "1"
    override fun setContentView(): Int {
        return R.layout.fragment_order_list
    }

    override fun setView() {

        val title = "我的订单"
        setWhiteTitle(title)
        // Needed for receivePaySuccess to be called, and matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        shadowGone()



        val fragments = ArrayList<Fragment>()
        // The status codes must stay in the same order as the titles passed to setTitle below,
        // since tab i shows fragment i.
        val fragmentOne = OrderFragmentList.newInstance("-1")
        val fragmentTwo = OrderFragmentList.newInstance("8")
        val fragmentThree = OrderFragmentList.newInstance("2")
        val fragmentFour = OrderFragmentList.newInstance("3")


        fragments.add(fragmentOne)
        fragments.add(fragmentTwo)
        fragments.add(fragmentThree)
        fragments.add(fragmentFour)

        setTitle(arrayOf("全部", "服务中", "待确认", "待评价"))

        tablayout.bindViewPager(this, view_pager, fragments)


        // For example, page "2" puts both the tab strip and the pager on "待确认".
        val currentItem = page.toInt()
        tablayout.setCurrentTab(currentItem)
        view_pager.currentItem = currentItem

    }


    private fun paySuccesssInfo(id: Int) {

        val hashMap = HashMap<String, Any>(5)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken

        hashMap["token"] = token
        hashMap["id"] = id


        // The response is handled in onSuccess under the paySuccessful_info_v6 branch.
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.paySuccessful_info_v6, PaySuccessfulInfo::class.java)

    }

    /**
     * Delivered on the main thread. The event's own fields are unused, and the id always comes
     * from ConstantsPay.orderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccess(paySuccessfulInfo: PaySuccessfulInfo) {

        Log.e("---------------", "  receivePaySuccess    " + TAG)

        paySuccesssInfo(ConstantsPay.orderId.toInt())

    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    fun setTitle(tabTitles: Array<String>) {

        tablayout.setTabData(tabTitles)

    }
}
