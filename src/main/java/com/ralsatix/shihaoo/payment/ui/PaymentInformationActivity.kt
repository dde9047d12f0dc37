/*
 * Shows a paged list of payment records fetched through the MVP presenter, with a total-amount
 * label above the list and an image and text shown when the list is empty. setView binds the
 * views, requests page 1 and installs the load-more and pull-to-refresh listeners, which both call
 * getData with the shared page counter. onSuccess merges each non-empty response into the shared
 * list, advances page and switches between the list and the empty-state views, while the error
 * callbacks end the loading indicators.
 */
package com.ralsatix.shihaoo.payment.ui

import android.util.Log
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.telrenex.library.weight.recycle.RyFramelayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.payment.adapter.PaymentInformationRvAdapter
import com.ralsatix.shihaoo.payment.enity.PayInformationBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class PaymentInformationActivity : BaseMvpActivityImp() {
    private var tv: TextView? = null
    private var adapter: PaymentInformationRvAdapter? = null
    /**
     * The adapter is given this same list through setList, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    val list = ArrayList<PayInformationBean.DataListBean>()
    /**
     * The next page to request. onSuccess raises it only after a non-empty response, so a value of
     * 1 means no page has been merged yet.
     */
    var page = 1
    var rv: AutoRecyclerView? = null
    private var imgNothing: ImageView? = null
    private var tvNothing: TextView? = null
    override fun setContentView(): Int {
        return R.layout.activity_payment_information
    }

    override fun setView() {
        setWhiteTitle("床位缴费信息")
        getView()
        getData(page)
        setListener()
    }

    private fun getView() {
        rv = findViewById(R.id.payment_information_rv)
        tv = findViewById(R.id.payment_information_tv)
        imgNothing = findViewById(R.id.imgNothing)
        tvNothing = findViewById(R.id.tvNothing)
        // getView must run before getData and setListener, because they and onSuccess dereference
        // these views with !!.
        rv!!.setLayoutManager(LinearLayoutManager(mContext))
        adapter = PaymentInformationRvAdapter(mContext)
        adapter!!.setList(list)
        rv!!.setAdapter(adapter)
    }

    fun getData(page: Int) {
        // Without an access token no request is sent, so onSuccess never runs and the list stays
        // empty.
        if (UserUtils.getInstance(BaseApplication.getContext()).getAccessToken() != null) {
            val map = HashMap<String, Any>()
            map.put("page", page)
            map.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())
            mPresenter.getHttpDataResultPagerEntity(
                map, TAG, RequestPath.orderList, page, PayInformationBean::class.java, true)
        }
    }
    private fun setListener() {
        // The first page is loaded by setView or by pull-to-refresh, not by load-more
        rv!!.setLoadDataListener(AutoRecyclerView.LoadDataListener {
            if (page == 1) {

            } else {
                getData(page)
            }
        })

        findViewById<RyFramelayout>(R.id.mPtr2).setLastUpdateTimeRelateObject(this)
        findViewById<RyFramelayout>(R.id.mPtr2).setPtrHandler(object : PtrHandler{
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing the list and resetting page before the request makes onSuccess treat
                // the reply as a first page.
                list.clear()
                rv!!.getAdapter()!!.notifyDataSetChanged()
                page = 1
                rv!!.setLoadDataListener(AutoRecyclerView.LoadDataListener {
                    if (page == 1) {

                    } else {
                        getData(page)
                    }
                })
                getData(page)
            }
        })
    }

    override fun onSuccess(baseModel: BaseModel<*>, s: String) {
        val bean: PayInformationBean = baseModel.data as PayInformationBean
        findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
        // Example: page 1 returns 10 items, the list is cleared and refilled with them, page
        // becomes 2, and the next load-more asks for page 2.
        if (bean.getDataList() != null && bean.getDataList().size > 0) {
            if (page == 1) {
                list.clear()
            }
            list.addAll(bean.getDataList())
            rv!!.loadMoreComplete(false)
            rv!!.getAdapter()!!.notifyDataSetChanged()
            findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
            page++
            tv!!.setText("缴费总计金额:" + bean.getTotal_money() + "元")
            tv!!.setVisibility(View.VISIBLE)
            rv!!.setVisibility(View.VISIBLE)
            imgNothing!!.setVisibility(View.GONE)
            tvNothing!!.setVisibility(View.GONE)
        } else {
            rv!!.getAdapter()!!.notifyDataSetChanged()
            // An empty response leaves page unchanged and passes true to loadMoreComplete, while a
            // response with data passes false.
            rv!!.loadMoreComplete(true)
        }
        // The empty state appears only when nothing has been merged at all, as with an empty first
        // page. An empty later page keeps the rows already shown.
        if (list.size == 0) {
            rv!!.setVisibility(View.GONE)
            tv!!.setVisibility(View.GONE)
            imgNothing!!.setVisibility(View.VISIBLE)
            tvNothing!!.setVisibility(View.VISIBLE)
        }
        findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
    }

    override fun onError(str: String) {
        // Only logs beyond the base handling. It does not end the refresh or load-more indicators.
        super.onError(str)
        Log.e("cjx", str)
    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        // Page is not advanced here, so the next load-more asks for the same page again.
        rv!!.loadMoreComplete(false)
        findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
    }
}
