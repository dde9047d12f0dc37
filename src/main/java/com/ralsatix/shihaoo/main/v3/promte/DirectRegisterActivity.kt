/*
 * Shows a paged, pull-to-refresh list of users returned by the invite_v7 request, drawn by
 * InviteUserAdapter. setView wires up the list and the refresh listeners, then requests page 1.
 * Refresh resets page to 1 and load-more increments it. onSuccess reads the same page field to
 * decide whether a response replaces the list or extends it.
 */
package com.ralsatix.shihaoo.main.v3.promte

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.InviteFansBean

class DirectRegisterActivity :BaseMvpActivityImp(){
    override fun setContentView(): Int {
        return R.layout.activity_direct_user
    }
    /**
     * These are assigned in setView, and touching them before it runs throws.
     */
    lateinit var smartRefreshLayout:SmartRefreshLayout
    lateinit var recyclerView:RecyclerView
    lateinit var adapter:InviteUserAdapter
    override fun setView() {
       setWhiteTitle("直属注册用户")
       smartRefreshLayout = findViewById(R.id.smart)
       recyclerView = findViewById(R.id.recycler_view)
       recyclerView.layoutManager = LinearLayoutManager(this)
       adapter = InviteUserAdapter()
       recyclerView.adapter = adapter
       smartRefreshLayout.setEnableRefresh(true)
       smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnRefreshListener {
            // Reset before the request so that onSuccess sees page 1 and replaces the list instead
            // of appending to it.
            page = 1
            getUserPage(page)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Incremented before the request so that onSuccess sees the new page number and
            // appends.
            page++
            getUserPage(page)
        }
        getUserPage(page);
    }

    /**
     * The listeners and onSuccess share this field, and it starts at 1 for the first load.
     */
    private var page = 1
    private fun getUserPage(i: Int) {
        val map: MutableMap<String, Any> = HashMap(10)
        val utils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = utils.accessToken
        map["token"] = accessToken
        map["page"] = i
        // The !! throws if the presenter is null. The result comes back through onSuccess, matched
        // by RequestPath.invite_v7.
        mPresenter!!.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.invite_v7,
            InviteFansBean::class.java,
            false
        )
    }
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.invite_v7) {
            // Both indicators are stopped for any status, so a non-zero status leaves the list
            // unchanged without leaving a spinner running.
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            if (model.status_code == 0) {
                val response = model.data as InviteFansBean
                val dataList = response.dataList
                // Page 1, from the first load or a refresh, replaces the rows, and later pages
                // append.
                if (page == 1) {
                    adapter.setNewData(dataList)
                } else {
                    adapter.addData(dataList)
                }
            }
        }
    }
}
