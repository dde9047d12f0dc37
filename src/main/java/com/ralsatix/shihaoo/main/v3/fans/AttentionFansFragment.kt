/*
 * Shows a paged, pull-to-refresh list of users for the user id in Constants.VISIT, and lets each
 * row open that user's PersonActivity or follow and unfollow them. Page requests and follow
 * requests both go through the presenter and return to onSuccess, which tells them apart by
 * request path. The fields list, curpage and followId are shared by the click handlers, the
 * refresh handler and onSuccess.
 */
package com.ralsatix.shihaoo.main.v3.fans

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterS
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.RyFramelayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FansUserBean
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.main.v3.person.adapter.FansAdapter
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class AttentionFansFragment : BaseMvpFragmentImp(), View.OnClickListener {


    private lateinit var adapter: FansAdapter
    /**
     * Row whose follow button was tapped last.
     */
    private var pos = 0
    /**
     * User id of the row whose follow button was tapped last; onSuccess finds that row by it.
     */
    private var followId = 0
    /**
     * Next page to request. It rises by one after each non-empty page and goes back to 1 on
     * refresh, so 1 means no page has been added yet.
     */
    private var curpage = 1
    override fun setView() {
        // The adapter gets the same list object that onSuccess appends to, so new rows show once
        // the notify calls there run.
        adapter = FansAdapter(Constants.VISIT, R.layout.item_my_attention_fans, list)
        view!!.findViewById<RecyclerView>(R.id.rv_discover).setAdapterS(adapter)

        adapter.clickItemDelay {
            val vipcenter = Intent(activity, PersonActivity::class.java)
            vipcenter.putExtra("user_id", list[it].id)
            startActivity(vipcenter)
        }
        adapter.clickItemChild { view, position ->
            if (view.id == R.id.tv_follow) {
                pos = position
                followId = list[pos].id
                getFollow(list[pos].id)
            }
        }

        // Each load-more asks for page curpage. The page number only moves on after onSuccess gets
        // a non-empty result.
        adapter.setOnLoadMoreListener({
            getFollowList()
        }, view!!.findViewById<RecyclerView>(R.id.rv_discover))
        adapter.setLoadMoreView(MyLoadMoreView2())
        view!!.findViewById<RyFramelayout>(R.id.mPtr2)
                .setLastUpdateTimeRelateObject(this)
        view!!.findViewById<RyFramelayout>(R.id.mPtr2)
                .setPtrHandler(object : PtrHandler {
                    // Clearing the list and resetting curpage makes the refresh start again from
                    // page 1. Load more is turned back on because an earlier empty page may have
                    // ended it.
                    override fun onRefreshBegin(frame: PtrFrameLayout) {
                        list.clear()
                        curpage = 1
                        adapter.setEnableLoadMore(true)
                        adapter.setNewData(list)
                        getFollowList()
                    }

                    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                    }

                })

    }

    override fun getHttpData() {
        // Once a page has arrived, curpage is above 1, so a repeat call does nothing and the rows
        // are not fetched twice. Pull-to-refresh reloads them instead.
        if (curpage != 1)
            return
        getFollowList()
        isFirstLoad = false
    }


    override fun onlyFirstLoad(): Boolean {
        return true
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
        }
    }


    override fun setContentView(): Int {
        return R.layout.main_fragment_home_fansr_v3
    }

    private var list = ArrayList<FansUserBean.DataBean>()


    /**
     * 查询粉丝/关注列表
     */
    private fun getFollowList() {
        val map = HashMap<String, Any>(10)

        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // FansActivity sets this value from its intent.
        map["user_id"] = Constants.VISIT
        map["page"] = curpage
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.user_follow_list, FansUserBean::class.java)
    }

    /**
     * 关注/取消关注用户
     */
    private fun getFollow(id: Int) {
        val map = HashMap<String, Any>(5)
        map["user_id"] = id
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.follow, FollowBean::class.java)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.follow -> {
                val dataBean = model.data as FollowBean
                val status = dataBean.follow_status
                // The row is found by id, not by pos, so a refresh between the tap and the
                // response cannot change the wrong row. If the user is no longer listed, index is
                // -1 and nothing changes. For example, followId 42 at row 3 updates and redraws
                // only row 3.
                val index = list.indexOfFirst { it.id == followId }
                if (index >= 0) {
                    list[index].follow_status = status
                    view!!.findViewById<RecyclerView>(R.id.rv_discover).adapter!!.notifyItemChanged(index)
                }
            }
            RequestPath.user_follow_list -> {
                val data = model.data as FansUserBean
                // A non-empty page is appended and moves the page on: after page 1 arrives,
                // curpage becomes 2. A null or empty page ends load more. Both branches finish the
                // pull-to-refresh so its header closes.
                if (data.data != null && data.data.size > 0) {
                    list.addAll(data.data)
                    curpage++
                    adapter.loadMoreComplete()
                    view!!.findViewById<RecyclerView>(R.id.rv_discover).adapter!!.notifyDataSetChanged()
                    view!!.findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
                } else {
                    view!!.findViewById<RecyclerView>(R.id.rv_discover).adapter!!.notifyDataSetChanged()
                    adapter.loadMoreEnd()
                    view!!.findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()

                }


            }
        }
    }
}
