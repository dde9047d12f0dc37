/*
 * Shows after-sale and refund records in a list, fetching them through the presenter and rendering
 * them with a RefundAdapter that shares the serverData list. Pull-to-refresh and tab selection
 * both clear serverData, reset curpage and call getHttpData. getHttpData picks a request by pos.
 * Both responses come back through onSuccess, which appends the rows, advances curpage and tells
 * rv_content whether more pages remain. receiveData has to run before getApplayRefundList, because
 * that request sends receiverId as order_id.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.view.View
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.order.adapter.RefundAdapter
import com.ralsatix.shihaoo.order.entity.RefundApplayEntity
import com.ralsatix.shihaoo.order.entity.RefundEntity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.my_activity_refund.*

class RefundActivity2 : BaseMvpActivityImp(), View.OnClickListener {
    // Filled from the "id" extra in receiveData and sent only by getApplayRefundList, as order_id.
    private var receiverId = ""
    // Chooses the request in getHttpData: "1" loads the applicable list, while "2" and "3" both
    // load the refund list.
    var pos = "1"
    var refund_status = "0"
    // The page number sent with the paged request. onSuccess raises it after each non-empty page,
    // and while it is 1 a response replaces serverData instead of adding to it.
    var curpage = 1
    private var totalPage = 1
    private var perPage: Int = 0
    // This same list instance is handed to RefundAdapter, so the screen updates by changing it and
    // then calling notifyDataSetChanged.
    var serverData =  ArrayList<RefundEntity>()
    private var mQuickAdapter: RefundAdapter? = null

    override fun receiveData() {
        val stringExtra = intent.getStringExtra("id")
        receiverId= stringExtra
    }

    override fun setView() {
        setWhiteTitle("退换/售后")
        // The tab bar is hidden here but still set up below, so pos stays "1" unless a tab
        // selection fires.
        tl_6.gone()
        mQuickAdapter = RefundAdapter(R.layout.refund_order_item, serverData)
        rv_content.setAdapterL(mQuickAdapter!!, false, R.layout.order_layout_order_empty,1,false)

        rv_content!!.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // Load-more does nothing until a first non-empty page has moved curpage past 1.
                if (curpage == 1)
                    return
                getHttpData()
            }
        })
        // The position indexes serverData, the list the adapter displays. The follow button passes
        // order_goods_id, and the pay-now button passes the entity's own id.
        mQuickAdapter!!.clickItemChildDelay { view, position ->
            when (view!!.id) {
                R.id.bt_follow -> {
                    val intent = Intent(this, AfterSaleDetailActivity::class.java)
                    intent.putExtra("id", serverData[position].order_goods_id.toString())
                    startActivity(intent)
                }
                R.id.bt_pay_now -> {
                    val intent = Intent(this, ApplyAfterSaleActivityNew::class.java)
                    intent.putExtra("id", serverData[position].id.toString())
                    startActivity(intent)
                }
            }
        }

        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing and notifying before the request removes stale rows at once. The
                // load-more listener is reinstalled before fetching page 1.
                serverData.clear()
                mQuickAdapter!!.notifyDataSetChanged()
                curpage = 1
                rv_content!!.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage == 1)
                            return
                        getHttpData()
                    }
                })
                getHttpData()

            }

            // Defers to the library check, which allows the pull only when the content cannot
            // scroll further up.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        val items = arrayOf("售后申请", "处理中", "申请记录")
        tl_6.setTabData(items)
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Positions map as follows: 0 sets pos "1"; 1 sets pos "2" and refund_status "1";
                // 2 sets pos "3" and refund_status "2".
                serverData.clear()
                curpage = 1
                when (position) {
                    0 -> {
                        pos = "1"
                    }
                    1 -> {

                        pos = "2"
                        refund_status = "1"
                    }
                    2 -> {
                        pos = "3"
                        refund_status = "2"
                    }
                }
                curpage = 1
                getHttpData()

            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    override fun setContentView(): Int {
        return R.layout.my_activity_refund

    }

    @SingleClick
    override fun onClick(v: View) {
    }

    override fun getHttpData() {
        // Resets curpage before dispatching, so the paged request built from curpage asks for page
        // 1.
        curpage = 1
        when (pos) {
            "1" -> getApplayRefundList()
            "2" -> getRefundList()
            "3" -> getRefundList()
        }

    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Both list requests share this handler, and responses for any other url are ignored.
        if (url == RequestPath.refund_list || url == RequestPath.apply_list) {
            val data = model.data as RefundApplayEntity
            mPtr2.refreshComplete()
            totalPage = data.last_page
            perPage = data.per_page
            val data1 = data.data
            if (data1 != null && data1!!.size > 0) {
                if (curpage == 1) {
                    serverData.clear()
                }
                serverData.addAll(data1)
                // Example: with curpage 1 and last_page 1, curpage becomes 2, which is greater
                // than 1, so loading is finished and switched off. With last_page 3, curpage
                // becomes 2 and load-more stays open.
                curpage++
                if (curpage > data.last_page) {
                    rv_content!!.loadMoreComplete(true)
                    rv_content!!.setLoadingData(false)
                } else {
                    rv_content!!.loadMoreComplete(false)
                }
                rv_content!!.adapter!!.notifyDataSetChanged()
                mPtr2.refreshComplete()

            } else {
                // An empty first page leaves serverData empty and turns loading off. An empty
                // later page only marks load-more as finished.
                if (curpage == 1) {
                    rv_content!!.adapter!!.notifyDataSetChanged()
                    mPtr2.refreshComplete()
                    rv_content!!.setLoadingData(false)
                    rv_content!!.loadMoreComplete(true)

                } else {
                    rv_content!!.adapter!!.notifyDataSetChanged()
                    rv_content!!.loadMoreComplete(true)
                }
            }

        }
    }

    override fun onError(message: String?, url: String) {
        super.onError(message, url)
        // Load-more failure is reported only after the first page has arrived. Other error
        // handling is left to super.onError.
        if (curpage > 1)
            mQuickAdapter!!.loadMoreFail()
    }

    /**
     * 获取已申请售后列表
     */
    private fun getRefundList() {
        val map = HashMap<String, String>(5)
        // The token comes from the UserUtils instance bound to the application context.
        val accessToken = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", accessToken)
        // The paged variant sends curpage, while the applicable list uses the non-paged call with
        // order_id instead.
        mPresenter.getHttpDataResultPagerEntity(
                map,
                this@RefundActivity2.TAG,
                RequestPath.refund_list,
                curpage,
                RefundApplayEntity::class.java)

    }

    /**
     * 获取可申请售后列表
     */
    private fun getApplayRefundList() {
        val map = HashMap<String, String>(5)
        val accessToken = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", accessToken)
        map.put("order_id", receiverId)
        mPresenter.getHttpDataResultEntity(
            map,
            this@RefundActivity2.TAG,
            RequestPath.apply_list,
            RefundApplayEntity::class.java
        )

    }
}
