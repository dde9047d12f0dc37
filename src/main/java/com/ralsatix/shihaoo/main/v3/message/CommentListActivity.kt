/*
 * Lists comment and mention messages page by page, with pull-to-refresh and automatic load-more.
 * serverData is the one list the adapter shows. getHttpData requests curpage, and onSuccess
 * appends the result, advances curpage and checks it against last_page to stop loading.
 * Pull-to-refresh clears the list, resets curpage to 1 and fetches again. onError ends the refresh
 * spinner.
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
import com.ralsatix.shihaoo.main.v3.message.adapter.CommentListAdapter
import com.ralsatix.shihaoo.main.v3.message.entity.CommentListBean
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_home_message_order2.*

class CommentListActivity : BaseMvpActivityImp() {
    private var mQuickAdapter: CommentListAdapter? = null
    // Holds the next page to request; only onSuccess advances it, and only after a non-empty page.
    var curpage = 1
    // The same list instance is given to the adapter, so changing it and calling
    // notifyDataSetChanged updates the view.
    var serverData = ArrayList<CommentListBean.DataBean>()
    override fun onSuccess(model: BaseModel<*>, url: String) {
        val bean = model.data as CommentListBean
        mPtr2.refreshComplete()
        val data1 = bean.data
        if (data1 != null && data1!!.isNotEmpty()) {
            // On the first page old items are dropped so the response replaces them rather than
            // adding to them.
            if (curpage == 1) {
                serverData.clear()
            }
            serverData.addAll(data1!!)
            // Example: with last_page 3, loading page 3 makes curpage 4, which is greater than 3,
            // so load-more is marked finished and isLoadingData is cleared.
            curpage++
            //已加载到最后一页
            if (curpage > bean.last_page) {
                rv_content.loadMoreComplete(true)
                rv_content.isLoadingData = false
            } else
                rv_content.loadMoreComplete(false)

            rv_content.adapter!!.notifyDataSetChanged()
            mPtr2.refreshComplete()
        } else if (curpage == 1) {
            // An empty first page leaves the list as it is and ends load-more at once.
            rv_content.adapter!!.notifyDataSetChanged()
            mPtr2.refreshComplete()
            rv_content.isLoadingData = false
            rv_content.loadMoreComplete(true)
        } else {
            // An empty later page ends load-more without changing the list.
            rv_content.adapter!!.notifyDataSetChanged()
            rv_content.loadMoreComplete(true)
        }
    }

    override fun setView() {
        setWhiteTitle("评论与@")
        mQuickAdapter = CommentListAdapter(R.layout.item_message_comment, serverData)
        mQuickAdapter!!.clickItemDelay {
            val intent = Intent(this@CommentListActivity, DynamicDetailActivity::class.java)
            // The click position indexes serverData, which is the adapter's own list.
            intent.putExtra("dynamic_id", serverData[it].dynamic.id)
            startActivity(intent)
        }
        rv_content.setAdapterL(mQuickAdapter!!, false, R.layout.message_layout_store_empty, 1, false)
        rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // Load-more fetches only once curpage has moved past 1, that is, after a first
                // page has loaded.
                if (curpage != 1) {
                    getHttpData()
                }
            }

        })

        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The list is emptied and curpage reset to 1 before the request, so onSuccess
                // treats the reply as a first page.
                serverData.clear()
                rv_content.adapter!!.notifyDataSetChanged()
                curpage = 1
                rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage != 1) {
                            getHttpData()
                        }
                    }

                })
                getHttpData()
            }
        })
    }

    override fun getHttpData() {
        val map = HashMap<String, Any>(10)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        map["token"] = userUtils.accessToken
        map["page"] = curpage
        // The reply arrives in onSuccess or onError.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.message_commentList, CommentListBean::class.java)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_message_order2
    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        mPtr2.refreshComplete()
        rv_content.loadMoreComplete(false)
        // loadMoreFail is called only when a later page fails, since a first-page failure has no
        // load-more in progress.
        if (curpage > 1) {
            mQuickAdapter!!.loadMoreFail()
        }
    }

}
