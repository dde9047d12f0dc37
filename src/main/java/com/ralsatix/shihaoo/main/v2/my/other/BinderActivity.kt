/*
 * Shows a paged list of bind records, filtered by a status tab, with pull-to-refresh,
 * scroll-to-load-more and a detail screen on item tap. Every request goes through getHttpData or
 * the tab listener to mPresenter, and replies come back to onSuccess or onError. These share
 * serverData, the adapter's backing list, with curpage and type. Each reset path clears the list
 * and sets curpage to 1 before asking again, so the next reply replaces the rows instead of
 * appending to them.
 */
package com.ralsatix.shihaoo.main.v2.my.other

import android.content.Intent
import android.view.View
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.event.BindEvent
import com.ralsatix.shihaoo.main.v2.my.adapter.BinderMyAdapter
import com.ralsatix.shihaoo.main.v2.my.other.entity.BinderListEntity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.activity_my_binder.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alvonix.net.base.imp.BaseMvpActivityImp

class BinderActivity : BaseMvpActivityImp() {
    private var mQuickAdapter: BinderMyAdapter? = null
    private var perPage: Int = 0
    /**
     * Status value sent with each request. It starts as "1" to match the first tab.
     */
    var type = "1"
    /**
     * Number of the next page to request. onSuccess raises it only when a page brings rows.
     */
    var curpage = 1
    private var totalPage = 1
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    var serverData: ArrayList<BinderListEntity.DataBean> = ArrayList()
    override fun openEventBus(): Boolean {
        return true
    }

    // getHttpData asks for the next page; a BindEvent reloads page 1.
    override fun onlyFirstLoad(): Boolean {
        return true
    }

    override fun setContentView(): Int {
        return R.layout.activity_my_binder
    }

    override fun setView() {
        // The right-hand title action opens the screen for adding a new binding.
        setWhiteTitle("绑定列表", "绑定").setOnRightClickListener(View.OnClickListener { gotoActivity(BinderAddActivity::class.java) })
        mQuickAdapter = BinderMyAdapter(R.layout.item_older_bind, serverData)
        mQuickAdapter!!.clickItemDelay {
            var intent = Intent(mContext, BinderDetailActivity::class.java)

            // it is the tapped position in serverData, and that row's id is passed to the detail
            // screen.
            intent.putExtra("id", serverData!![it].id)
            startActivity(intent)
        }
        rv_content.setAdapterL(mQuickAdapter!!, emptyLayout = R.layout.my_recyle_older_empty)
        rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // curpage stays 1 until a first page arrives with rows. This keeps a scroll to the
                // bottom from sending a second page-1 request while the first is pending.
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
                // The list is emptied and redrawn at once, so stale rows do not show while the
                // reload runs.
                serverData.clear()
                mQuickAdapter!!.notifyDataSetChanged()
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


        val ss = arrayOf("已绑定","申请中","已拒绝")
        tl_6.setTabData(ss)
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                serverData.clear()
                mQuickAdapter!!.notifyDataSetChanged()
                curpage = 1
                // Maps the tab position to the server status. For example, the second tab
                // (position 1, "申请中") sends "0". Any other position keeps the current type.
                type = when (position) {
                    0 -> {
                        "1"
                    }
                    1 -> {
                        "0"
                    }
                    2 -> {
                        "2"
                    }
                    else -> {
                        type
                    }
                }
                val map = java.util.HashMap<String, String>(10)
                var userUtils = UserUtils.getInstance(BaseApplication.getContext())
                val accessToken: String = userUtils.getAccessToken()
                map.put("token", accessToken)
                map.put("status", type)
                // Page 1 is requested here. curpage was just set to 1, so the reply replaces the
                // list.
                mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.elder_bind_list, 1, BinderListEntity::class.java)
            }

        })
    }

    override fun getHttpData() {
        val map = java.util.HashMap<String, String>(5)
        var userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken: String = userUtils.getAccessToken()
        map.put("token", accessToken)
        map.put("status", type)
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.elder_bind_list, curpage, BinderListEntity::class.java)

    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        val entity = model.data as BinderListEntity
        mPtr2.refreshComplete()
        // A reply that a tab switch overtook holds rows of the earlier tab's status; it is dropped.
        if (entity.data?.any { it.status.toString() != type } == true) return
        // Only these two page fields are read from the reply here.
        totalPage = entity.last_page
        perPage = entity.per_page
        val dataBeans = entity.data
        if (dataBeans != null && dataBeans.size > 0) {
            // A page-1 reply replaces any rows still held. For example, a refresh that returns 10
            // rows leaves 10 rows and sets curpage to 2.
            if (curpage == 1) {
                serverData.clear()
            }
            serverData.addAll(dataBeans)
            curpage++
            rv_content.loadMoreComplete(false)
            rv_content.adapter!!.notifyDataSetChanged()
            mPtr2.refreshComplete()
        } else {
            rv_content.adapter!!.notifyDataSetChanged()
            // With no rows, true is passed, which ends load-more at the current page. curpage is
            // not raised.
            rv_content.loadMoreComplete(true)
            mPtr2.refreshComplete()
        }
    }

    override fun onError(msg: String?, url: String) {
        super.onError(msg, url)
        mPtr2.refreshComplete()
        // Load-more is marked as failed only after at least one page has loaded. A failed first
        // load just stops the refresh spinner.
        if (this.curpage > 1) {
            mQuickAdapter!!.loadMoreFail()
        }
    }

    /**
     * Runs on the main thread because it touches the adapter and the views. It performs the same
     * reset as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindEvent) {
        serverData.clear()
        mQuickAdapter!!.notifyDataSetChanged()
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
}
