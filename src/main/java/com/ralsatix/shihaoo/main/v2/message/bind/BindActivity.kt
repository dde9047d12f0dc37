/*
 * Shows a paged, pull-to-refresh list of binding notifications. setView builds a BindAdapter over
 * the shared serverData list. It also makes a tapped row open BinderDetailActivity with that row's
 * id, and wires load-more and pull-to-refresh, both of which call getHttpData. getHttpData
 * requests page curpage with the user's token. onSuccess fills serverData, advances curpage and
 * closes the loading state on the recycler and the refresh frame. onError reports a failed
 * load-more. curpage is the shared cursor: while it is 1, the next response replaces the list
 * instead of extending it.
 */
package com.ralsatix.shihaoo.main.v2.message.bind

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.telrenex.library.weight.recycle.RyFramelayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.my.other.BinderDetailActivity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class BindActivity:BaseMvpActivityImp(){
    /**
     * Next page to request; refresh resets it to 1, and only a non-empty response increments it.
     */
    var curpage = 1
    /**
     * The same list instance is handed to BindAdapter, so clearing or adding here changes what the
     * adapter shows once it is notified.
     */
    var serverData: ArrayList<BindEntity.DataBean> = ArrayList()
    private var mQuickAdapter: BindAdapter? = null

    override fun getHttpData() {
        val map = HashMap<String, String>(10)
        val utils = UserUtils.getInstance(BaseApplication.getContext())
        val token = utils.accessToken
        map["token"] = token
        map["type"] = "1"
        // Sends the page number curpage, and the response comes back through onSuccess or onError.
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.users_bindNotify, curpage, BindEntity::class.java)
    }

    override fun onSuccess(model  : BaseModel<*>, url :String) {
        val data = model.data as BindEntity
        findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
        if (data.data != null && data.data.size > 0) {
            // Page 1 replaces any old rows rather than appending after them.
            if (curpage == 1) {
                serverData.clear()
            }
            serverData.addAll(data.data)
            // Example: with last_page 3, loading page 3 makes curpage 4, which is greater than 3,
            // so loading is closed with true and isLoadingData is cleared; after page 2, curpage 3
            // takes the false branch.
            curpage++
            if (curpage > data.last_page) {
                findViewById<AutoRecyclerView>(R.id.rv_content)
                        .loadMoreComplete(true)
                findViewById<AutoRecyclerView>(R.id.rv_content)
                        .isLoadingData = false
            } else {
                findViewById<AutoRecyclerView>(R.id.rv_content).loadMoreComplete(false)
            }
            findViewById<AutoRecyclerView>(R.id.rv_content).adapter!!.notifyDataSetChanged()
            findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
        } else {
            // An empty first page still redraws the cleared list and closes both the refresh and
            // load-more states.
            if (curpage == 1) {
                findViewById<AutoRecyclerView>(R.id.rv_content).adapter!!.notifyDataSetChanged()
                findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
                findViewById<AutoRecyclerView>(R.id.rv_content)
                        .isLoadingData = false
                findViewById<AutoRecyclerView>(R.id.rv_content)
                        .loadMoreComplete(true)
            } else {
                // An empty later page leaves curpage unchanged and closes load-more with true.
                findViewById<AutoRecyclerView>(R.id.rv_content).adapter!!.notifyDataSetChanged()
                findViewById<AutoRecyclerView>(R.id.rv_content).loadMoreComplete(true)
            }
        }
    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        // Failures after the first page are passed to the adapter as a load-more failure; a page 1
        // failure gets only the base handling.
        if (curpage > 1) {
            mQuickAdapter!!.loadMoreFail()
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_message_order2
    }

    override fun setView() {
        setWhiteTitle("通知消息")
        mQuickAdapter = BindAdapter(R.layout.item_message_bind, serverData)
        mQuickAdapter!!.clickItemDelay { i ->
            val intent1 = Intent(mContext,BinderDetailActivity::class.java)
            // i indexes serverData directly, which holds because the adapter was built over this
            // list.
            intent1.putExtra("id",serverData[i].id)
            startActivity(intent1)
        }
        findViewById<AutoRecyclerView>(R.id.rv_content).setAdapterL(
                mQuickAdapter!!,
                false, R.layout.message_layout_store_empty
        )
        findViewById<AutoRecyclerView>(R.id.rv_content)
                .setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        // While curpage is 1, no page has loaded since the last refresh, so
                        // load-more does not send the first request.
                        if (curpage != 1) {
                            getHttpData()
                        }
                    }
                })

        findViewById<RyFramelayout>(R.id.mPtr2).setLastUpdateTimeRelateObject(this)
        findViewById<RyFramelayout>(R.id.mPtr2).setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing and notifying before the reset removes stale rows at once, and curpage
                // = 1 makes the reply replace the list.
                serverData.clear()
                findViewById<AutoRecyclerView>(R.id.rv_content).adapter!!.notifyDataSetChanged()
                curpage = 1
                findViewById<AutoRecyclerView>(R.id.rv_content)
                        .setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                            override fun onLoadMore() {
                                if (curpage != 1) {
                                    getHttpData()
                                }
                            }
                        })
                getHttpData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Refresh may start only when the library's default check allows the content to be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
    }
}
