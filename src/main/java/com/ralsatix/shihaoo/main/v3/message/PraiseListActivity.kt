/*
 * Shows a paged list of praise messages and opens the related dynamic detail when an item is
 * tapped. setView builds an adapter over the shared serverData list, a load-more listener on
 * rv_content and a pull-to-refresh handler on mPtr2. Each fetch goes through getHttpData with the
 * current curpage, and onSuccess or onError then ends the refresh and load-more states. curpage is
 * the next page to request: a refresh resets it to 1, and each non-empty page moves it forward.
 */
package com.ralsatix.shihaoo.main.v3.message

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.message.adapter.PraiseListAdapter
import com.ralsatix.shihaoo.main.v3.message.entity.PraiseListBean
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_home_message_order2.*

class PraiseListActivity : BaseMvpActivityImp() {

    // Created in setView; onRefreshBegin and onError force-unwrap it, so they rely on setView
    // having run first.
    private var mQuickAdapter: PraiseListAdapter? = null
    // Backing list shared with the adapter; clicks index into it by position, so it must stay in
    // step with what the adapter shows.
    var serverData = ArrayList<PraiseListBean.DataBean>()
    var curpage = 1

    override fun setView() {
        setWhiteTitle("点赞")
        mQuickAdapter = PraiseListAdapter(R.layout.item_message_praise, serverData)
        mQuickAdapter!!.clickItemDelay({ position ->
            val intent = Intent(this, DynamicDetailActivity::class.java)
            // position indexes serverData directly, because the adapter was built on this same
            // list.
            intent.putExtra("dynamic_id", serverData[position].dynamic.id)
            startActivity(intent)
        })
        rv_content.setAdapterL(mQuickAdapter!!, false, R.layout.message_layout_prise_empty)
        rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // Load-more does nothing while curpage is 1, so scrolling never requests the first
                // page; it fetches only after a first page has moved curpage forward.
                if (curpage != 1)
                    getHttpData()
            }

        })
        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing and notifying before the request empties the list at once, and curpage
                // back at 1 makes onSuccess replace rather than append.
                serverData.clear()
                mQuickAdapter!!.notifyDataSetChanged()
                curpage = 1
                // The listener is set again with the same check because a refresh restarts paging.
                rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage != 1)
                            getHttpData()
                    }

                })
                getHttpData()
            }
        })
    }

    override fun getHttpData() {
        val map = HashMap<String, Any>(10)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", token)
        // Sends curpage as it is; onSuccess moves it forward only after data arrives.
        map.put("page", curpage)
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.message_praiseList, PraiseListBean::class.java)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_message_order2
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        val mData = model.data as PraiseListBean
        mPtr2.refreshComplete()
        // Null or empty data leaves curpage unchanged.
        if (mData.data != null && mData.data!!.size > 0) {
            if (curpage == 1) {
                serverData.clear()
            }
            serverData.addAll(mData.data!!)
            curpage++
            if (curpage > mData.last_page) {
                rv_content.loadMoreComplete(true)
                rv_content.setLoadingData(false)
            } else {
                rv_content.loadMoreComplete(false)
            }
            rv_content.adapter!!.notifyDataSetChanged()
            mPtr2.refreshComplete()
        } else {
            // An empty first page also ends the refresh and turns loading off; an empty later page
            // only ends load-more.
            if (curpage == 1) {
                rv_content.adapter!!.notifyDataSetChanged()
                mPtr2.refreshComplete()
                rv_content.setLoadingData(false)
                rv_content.loadMoreComplete(true)
            } else {
                rv_content.adapter!!.notifyDataSetChanged()
                rv_content.loadMoreComplete(true)
            }
        }

    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        // Only a failed later page reports a load-more failure. The refresh header is completed
        // for every error.
        mPtr2.refreshComplete()
        rv_content.loadMoreComplete(false)
        if (curpage > 1) {
            mQuickAdapter!!.loadMoreFail()
        }
    }
}
