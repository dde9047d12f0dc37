/*
 * Shows a paged list of the current user's fans, with pull-to-refresh, load-more and a follow-back
 * button on each row. setView builds the adapter over the shared serverData list, sends row taps
 * to PersonActivity and follow taps to getFollow, and installs the refresh and load-more handlers.
 * getHttpData requests the page held in curpage. onSuccess tells the two requests apart by path: a
 * follow response updates one row, and a list response adds a page and advances curpage.
 */
package com.ralsatix.shihaoo.main.v3.message

import android.content.Intent
import android.view.View

import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.message.adapter.FansListAdapter
import com.ralsatix.shihaoo.main.v3.message.entity.FansListBean
import com.ralsatix.shihaoo.main.v3.person.PersonActivity

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.fragment_home_message_order2.*

class FansListActivity : BaseMvpActivityImp() {

    private var mQuickAdapter: FansListAdapter? = null
    // Row index of the last follow tap. The follow response carries no position, so onSuccess
    // finds the row by the user id of the last follow tap.
    private var pos = 0
    // User id sent by the most recent follow request; onSuccess matches it against serverData to
    // find the row to update.
    private var followId = 0
    override fun setView() {
        setWhiteTitle("粉丝")

        mQuickAdapter = FansListAdapter(R.layout.item_message_attention, serverData)
        // A tap on a row opens PersonActivity for that row's user_id.
        mQuickAdapter!!.clickItemDelay{
            val intent = Intent(this,PersonActivity::class.java)
            val bean = serverData!![it]
            intent.putExtra("user_id",bean.user_id)
            startActivity(intent)

        }
        // Only the follow_status child view reacts; it stores the position and sends a follow
        // request for that row's user.
        mQuickAdapter!!.clickItemChild { view, position ->
            when(view.id){
                R.id.follow_status->{
                    pos = position
                    getFollow(serverData!![pos].user_id)

                }
            }

        }

        rv_content.setAdapterL(mQuickAdapter!!,emptyLayout = R.layout.message_layout_fans_empty)

        // Load-more fetches only when curpage is not 1, so page 1 comes only through a refresh or
        // the initial load.
        rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                if (curpage != 1) {
                    getHttpData()
                }

            }
        })

        /*******下拉刷新******/
        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing the list and resetting curpage before the fetch makes onSuccess treat
                // the response as a fresh first page.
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

            // A pull starts a refresh only when the list is already scrolled to its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

        })


    }

    // Next page to request; it starts at 1 and grows by one after each non-empty page.
    var curpage:Int = 1
    private var serverData = arrayListOf<FansListBean.DataBean>()

    override fun getHttpData() {
        val map = HashMap<String, Any>(10)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", token!!)

        // curpage is sent as the page number of this paged request.
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.message_funsList, curpage, FansListBean::class.java)
    }

    private fun getFollow(user_id: Int){
        val map = HashMap<String, Any>(5)
        map.put("user_id", user_id)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map.put("token", token!!)
        followId = user_id

        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.follow, FollowBean::class.java)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {

        if(url == RequestPath.follow){//关注
            val followBean = model.data as FollowBean
            val follow_status = followBean.follow_status
            // Searching by id rather than by pos finds the row even if the list changed after the
            // tap; if the user is no longer listed, index is -1 and nothing is updated.
            val index = serverData.indexOfFirst { it.user_id == followId }
            if (index >= 0) {
                val itemBean = serverData[index]
                itemBean.user.setFollow_status(follow_status)
                rv_content.adapter!!.notifyItemChanged(index)
            }

        }else{
            val bean = model.data as FansListBean
            mPtr2.refreshComplete()
            val databean = bean.data
            if (databean != null && databean.size > 0) {
                // On page 1 the old rows are dropped, so a refresh replaces the list instead of
                // appending to it.
                if (curpage == 1) {
                    serverData.clear()
                }
                serverData.addAll(databean)
                curpage++
                if (curpage > bean!!.last_page) {
                    rv_content.loadMoreComplete(true)
                    rv_content.setLoadingData(false)
                } else {
                    rv_content.loadMoreComplete(false)
                }
                rv_content.adapter!!.notifyDataSetChanged()
                mPtr2.refreshComplete()
            } else {
                // An empty first page shows the empty layout and stops loading; an empty later
                // page only marks that there is no more data.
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

    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        mPtr2.refreshComplete()
        rv_content.loadMoreComplete(false)
        // The load-more failure state is shown only when the failed request was for a page after
        // the first.
        if (curpage > 1) {
            mQuickAdapter!!.loadMoreFail()
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_message_order2
    }
}
