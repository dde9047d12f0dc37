/*
 * Shows a two-column feed of dynamic posts: the first items come from the home index request and
 * later pages from the home dynamic request. Both responses arrive in onSuccess, keyed by request
 * path, and are appended to one list that the adapter shares, while curpage holds the next page to
 * ask for. Reaching the bottom, through either the recycler's LoadDataListener or the adapter's
 * load-more callback, calls getHomeDynamic. Pull-to-refresh and login or block events empty the
 * list, set the page back to 1 and fetch the index again. Tapping an item opens the detail screen
 * with a shared-element transition.
 */
package com.ralsatix.shihaoo.main.v3.home

import android.app.Activity
import android.content.Intent
import android.support.v4.app.ActivityOptionsCompat
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.setAdapterS
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.telrenex.library.weight.recycle.RyFramelayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.event.BlockEvent
import com.ralsatix.shihaoo.main.event.LoginEvent
import com.ralsatix.shihaoo.main.v3.home.adapter.VideoAdapter2
import com.ralsatix.shihaoo.main.v3.home.entity.HomeDynamicBean
import com.ralsatix.shihaoo.main.v3.home.entity.HomeEntityIndexBean
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lateinit adapter is assigned in setView, so setView must run before onSuccess or either
 * event handler touches it.
 */
class DiscoverFragment:BaseMvpFragmentImp(),View.OnClickListener {
    /**
     * Next page number for the dynamic request; the index response counts as page 1, so it is 2
     * once the first index load has landed.
     */
    private var curpage: Int = 1
    /**
     * The same list instance is handed to the adapter and is cleared in place on every reset, so
     * appending here plus notifyDataSetChanged is enough to update the grid.
     */
    private var list: ArrayList<HomeEntityIndexBean.DynamicBean> = ArrayList()
    private lateinit var adapter: VideoAdapter2

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun setView() {
        LogUtils.d("setView")

        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).setLoadDataListener(object : AutoRecyclerView.LoadDataListener{
            override fun onLoadMore() {
                //滑到底部 加载更多数据
                getHomeDynamic()
            }
        })

        getData()
        // The adapter is built on the shared list, which may still be empty at this point.
        adapter = VideoAdapter2(R.layout.item_home_video_v3,list)

        // spanCount = 2 lays the items out in two columns.
        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).setAdapterS(adapter, spanCount = 2)

        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).setLoadDataListener(object : AutoRecyclerView.LoadDataListener{
            override fun onLoadMore() {
                //滑到底部 加载更多数据
                getHomeDynamic()
            }

        })

        // The recycler is passed as the second argument, which binds the adapter's load-more
        // trigger to scrolling in that view.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // One request a page: skipped when the recycler's LoadDataListener has asked already.
                val rv = requireView().findViewById<AutoRecyclerView>(R.id.rv_discover)
                if (rv.isLoadingData) return
                rv.isLoadingData = true
                getHomeDynamic()
            }
        },requireView().findViewById<AutoRecyclerView>(R.id.rv_discover));

        adapter.setLoadMoreView(MyLoadMoreView())

        requireView().findViewById<RyFramelayout>(R.id.mPtr2).setLastUpdateTimeRelateObject(this)
        requireView().findViewById<RyFramelayout>(R.id.mPtr2).ptrHandler = object : PtrHandler {
            // Resets in the same order as the event handlers: empty the list, go back to page 1,
            // re-enable load more, rebind the emptied list, then fetch the index again.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                list.clear()
                curpage = 1
                requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreCompleteView(false)
                adapter.setEnableLoadMore(true)
                adapter.setNewData(list)
                requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreComplete(false)
                requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).setLoadDataListener(object : AutoRecyclerView.LoadDataListener{
                    override fun onLoadMore() {
                        //滑到底部 加载更多数据
                        getHomeDynamic()
                    }
                })
                getData()
            }

            // A pull starts a refresh only when the content is already scrolled to its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume")
    }

    /**
     * The token is the only parameter; the response is routed to the home_index branch of
     * onSuccess.
     */
    fun getData(){
        val hashMap = HashMap<String, Any>(5)
        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.home_index, HomeEntityIndexBean::class.java)
        isFirstLoad = false
    }

    /**
     * Sends curpage as the page, so curpage must already point at the next unseen page; onSuccess
     * advances it after each page arrives.
     */
    fun getHomeDynamic(){
        val hashMap = HashMap<String, Any>(5)
        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        hashMap["page"] = curpage
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.home_dynamic, HomeDynamicBean::class.java,false)
    }

    override fun onSuccess(baseModel: BaseModel<*>, url: String) {
        when(url){
            RequestPath.home_index->{
                (baseModel.data as HomeEntityIndexBean).let {
                    // The index's dynamic items are appended and curpage moves on, so the next
                    // dynamic request asks for page 2.
                    val dynamic = it.dynamic as ArrayList<HomeEntityIndexBean.DynamicBean>
                    curpage++
                    list.addAll(dynamic)
                    requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).adapter!!.notifyDataSetChanged()
                    requireView().findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
                }

                // The click handler is attached again after each index response and reads items
                // from the shared list by their position.
                adapter.clickItem {
                    // The !! on getViewByPosition throws when the adapter returns no view for that
                    // position or for the icon id.
                    activity!!.startActivity(Intent(activity, DynamicDetailActivity::class.java).
                    apply {
                        putExtra("dynamic_id",list[it].id)
                        // Passes the item's height scaled to the full screen width: for a screen
                        // width of 1080, length 1920 and width 1080, the value is 1080*1920/1080 =
                        // 1920.
                        putExtra("height",screenWidth()*list[it].length/list[it].width)
                    }, ActivityOptionsCompat.makeSceneTransitionAnimation(activity as Activity, adapter.getViewByPosition(it,jiguang.chat.R.id.icon)!!, "video").toBundle())
                }

            }
            RequestPath.home_dynamic->{
                (baseModel.data as HomeDynamicBean).let {
                    // A null or empty page is treated as the end of the feed: load more is
                    // switched off and nothing is appended.
                    if(it.data==null||it.data.size<=0){
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).adapter!!.notifyDataSetChanged()
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreCompleteView(true)//显示没有更多数据提示
                        adapter.loadMoreEnd()
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreComplete(true)
                        return
                    }
                    list.addAll(it.data)
                    // After the append, curpage points at the next page; with last_page 3,
                    // receiving page 3 makes curpage 4, which is greater than 3, so the end view
                    // is shown.
                    curpage++
                    if(curpage> it.last_page){
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreCompleteView(true)//显示没有更多数据提示
                        adapter.loadMoreEnd()
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreComplete(true)
                        // At the end of the feed the recycler's loading flag is cleared so a later
                        // reset starts from an idle state.
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).setLoadingData(false)
                    }else{
                        // More pages remain, so the load-more footer is hidden and the next scroll
                        // to the bottom requests curpage.
                        adapter.loadMoreComplete()//隐藏加载更多，显示数据
                        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreComplete(false)
                    }
                    requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).adapter!!.notifyDataSetChanged()
                    requireView().findViewById<RyFramelayout>(R.id.mPtr2).refreshComplete()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // A login or block can change what the feed holds, so the list is emptied and the home
        // index is fetched again from the first page.
        list.clear()
        curpage = 1
        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreCompleteView(false)
        adapter.setEnableLoadMore(true)
        adapter.setNewData(list)
        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreComplete(false)
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BlockEvent) {
        // Performs the same reset and index reload as the LoginEvent handler.
        list.clear()
        curpage = 1
        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreCompleteView(false)
        adapter.setEnableLoadMore(true)
        adapter.setNewData(list)
        requireView().findViewById<AutoRecyclerView>(R.id.rv_discover).loadMoreComplete(false)
        getData()
    }

    override fun notLogin() {
    }

    /**
     * Returns true, so the base class's load-once behaviour applies, and further loads come only
     * from paging, refresh and the two events.
     */
    override fun onlyFirstLoad(): Boolean {
        return true
    }

    override fun setContentView(): Int {
        return R.layout.main_fragment_home_discover_v3
    }

    override fun openEventBus(): Boolean {
        return true
    }

}
