/*
 * Screen that fetches the order reminder list and shows it as cards. getHttpData sends the access
 * token and a type value to RequestPath.order_remind through the presenter, asking for a list of
 * OrderEntity. onSuccess casts the returned data to that list and puts it on the recyclerView
 * through OrderAdapter. Tapping a card opens OrderDetailActivityV5New for that order.
 */
package com.ralsatix.shihaoo.main.v2.message.order

import android.content.Intent
import android.support.v7.widget.RecyclerView

import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New

import java.util.HashMap

class OrderActivity : BaseMvpActivityImp() {

    override fun setView() {
        setWhiteTitle("服务提醒")
    }

    override fun getHttpData() {
        val param = HashMap<String, String>(10)
        param["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        param["type"] = "3"
        mPresenter.getHttpDataResultList(
            param,
            TAG,
            RequestPath.order_remind,
            OrderEntity::class.java
        )
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        model.data.let {
            // This is an unchecked cast that relies on the request in getHttpData having named
            // OrderEntity as the list type.
            val data = it as List<OrderEntity>

            val myAdapter = OrderAdapter(R.layout.item_message_order, data)
            findViewById<RecyclerView>(R.id.recyclerView).setAdapterL(myAdapter, true, R.layout.message_layout_store_empty)

            // intPos indexes the same list given to the adapter, so the detail screen receives
            // that order's id as a string extra.
            myAdapter.clickItemDelay {intPos->
                startActivity(Intent(this,OrderDetailActivityV5New::class.java).apply {
                    putExtra("id", data[intPos].id.toString())
                })
            }
        }
    }

    override fun setContentView(): Int = R.layout.fragment_home_message_order
}
