/*
 * Shows a paged list of after-sale and refund records across three tabs. Each page is fetched
 * through the presenter and appended into serverData, which RefundAdapter renders. Selecting a tab
 * or pulling to refresh clears the rows, resets curpage to 1 and calls getHttpData. The pos value
 * set by the tab picks which request runs, and refund_status filters the refund-list request.
 * onSuccess adds the returned page, advances curpage and tells the recycler whether more pages
 * remain, while item buttons open other screens with the row's id.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.view.View
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.order.adapter.RefundAdapter
import com.ralsatix.shihaoo.order.entity.RefundApplayEntity
import com.ralsatix.shihaoo.order.entity.RefundEntity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.my_activity_refund.*

class RefundActivity : BaseMvpActivityImp(), View.OnClickListener {
    @SingleClick
    override fun onClick(v: View) {

    }

    override fun setContentView(): Int = R.layout.my_activity_refund


    override fun setView() {
        setWhiteTitle("退换/售后")
        // The adapter holds serverData itself, so clear/addAll on that list followed by
        // notifyDataSetChanged is what updates the screen.
        mQuickAdapter = RefundAdapter(R.layout.refund_order_item, serverData)
        rv_content.setAdapterL(mQuickAdapter!!, emptyLayout = R.layout.order_layout_order_empty)
        // Load-more requests a page only when curpage is above 1, which happens once onSuccess has
        // stored at least one page.
        rv_content.setLoadDataListener {
            if (curpage == 1) {
            } else {
                getHttpData()
            }
        }
        // i is the adapter position and is used to index serverData directly, so the list must
        // still match what is displayed.
        mQuickAdapter!!.clickItemChildDelay{view: View, i: Int ->
            when (view.id) {
                R.id.bt_follow -> {
                    var intent = Intent(this@RefundActivity, AfterSaleDetailActivity::class.java);
                    // The follow button passes order_goods_id, while the pay button below passes
                    // the entry's own id.
                    intent.putExtra("id", serverData[i].order_goods_id.toString())
                    startActivity(intent)
                }
                R.id.bt_pay_now -> {
                    var intent = Intent(this@RefundActivity, ApplyAfterSaleActivityNew::class.java);
                    intent.putExtra("id", serverData.get(i).id.toString())
                    startActivity(intent)
                }

                else -> {
                }
            }
        }

        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {
            // Refresh drops the current rows, reinstalls the load-more listener and refetches page
            // 1 for whichever tab pos currently selects.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                serverData.clear()
                rv_content.adapter!!.notifyDataSetChanged()
                curpage = 1
                rv_content.setLoadDataListener {
                    if (curpage == 1) {


                    } else {
                        getHttpData()
                    }
                }

                getHttpData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull only starts a refresh when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        val data = arrayOf("售后申请", "处理中", "申请记录")
        tl_6.setTabData(data)
          tl_6.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {
            }

            // Switching tabs discards the previous tab's rows before fetching, so pages from
            // different tabs are not mixed; tab 0 leaves refund_status as it was because the
            // apply-list request does not send it.
            override fun onTabSelect(position: Int) {

                serverData.clear()
                rv_content.adapter!!.notifyDataSetChanged()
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


        })


    }

    // Tab key: "1" runs the apply-list request, while "2" and "3" both run the refund-list request
    // and differ only in refund_status.
    var pos = "1"

    // Callers that start over reset curpage themselves; loading more keeps the next page
    override fun getHttpData() {
        // A pos value outside "1" to "3" matches no branch and sends no request.
        when (pos) {
            "1" -> {
                getApplayRefundList()
            }

            "2" -> {
                getRefundList()
            }
            "3" -> {
                getRefundList()
            }
        }
    }


    // Sent by getRefundList as the status filter, "1" for the second tab and "2" for the third,
    // and "0" until one of those tabs is selected.
    var refund_status = "0"


    override fun onSuccess(baseEntity: BaseModel<*>, url: String) {
        when (url) {
            // Both endpoints are parsed into RefundApplayEntity, so one branch handles either
            // response.
            RequestPath.refund_list, RequestPath.apply_list -> {
                var refundApplayEntity = baseEntity.data as RefundApplayEntity
                mPtr2.refreshComplete()
                totalPage = refundApplayEntity.last_page
                perPage = refundApplayEntity.per_page

                val serverData1 = refundApplayEntity.data
                // Example: with last_page 3, a page-1 response moves curpage to 2 and keeps
                // load-more open; after the page-3 response curpage becomes 4, which is greater
                // than 3, so loading ends.
                if (serverData1 != null && serverData1.size > 0) {
                    // A first page replaces any existing rows instead of appending to them.
                    if (curpage == 1) {
                        serverData.clear()
                    }
                    serverData.addAll(serverData1)
                    curpage++
                    if (curpage > refundApplayEntity.last_page) {
                        rv_content.loadMoreComplete(true)
                        rv_content.isLoadingData = false
                    } else {
                        rv_content.loadMoreComplete(false)
                    }
                    rv_content.adapter!!.notifyDataSetChanged()
                    mPtr2.refreshComplete()
                } else {
                    // On an empty result, page 1 leaves the list empty so the empty layout shows
                    // and turns load-more off; on later pages it only marks that nothing more
                    // remains.
                    if (curpage == 1) {
                        rv_content.adapter!!.notifyDataSetChanged()
                        mPtr2.refreshComplete()
                        rv_content.isLoadingData = false
                        rv_content.loadMoreComplete(true)
                    } else {
                        rv_content.adapter!!.notifyDataSetChanged()
                        rv_content.loadMoreComplete(true)
                    }

                }

            }
        }
    }

    private fun getRefundList() {
        // The request carries the access token and the status filter, and the presenter is given
        // curpage as the page to fetch and the class to parse the response into.
        val map = HashMap<String, String>(5)
        var token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", token)
        map!!["refund_status"] = refund_status
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.refund_list, curpage, RefundApplayEntity::class.java)
    }


    //申请售后
    private fun getApplayRefundList() {
        val map = HashMap<String, String>(5)
        var token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", token)
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.apply_list, curpage, RefundApplayEntity::class.java)
    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        // A page-1 failure only goes through the base handling, while a later-page failure marks
        // the adapter's load-more footer as failed.
        if (curpage > 1) {
            mQuickAdapter!!.loadMoreFail()
        }
    }

    private var mQuickAdapter: RefundAdapter? = null
    // perPage and totalPage are recorded from each response, but the end-of-list check reads
    // last_page from the response directly.
    private var perPage: Int = 0
    // Next page to request, starting at 1, and incremented only after a non-empty page arrives.
    var curpage = 1
    private var totalPage = 1
    var serverData = ArrayList<RefundEntity>()
}
