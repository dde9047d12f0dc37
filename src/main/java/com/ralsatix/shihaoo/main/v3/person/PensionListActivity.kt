/*
 * Shows a paged list of pension entries together with the user's profile card, both taken from the
 * PENSION_LIST response. setView builds the list and the pull-to-refresh control, then getData
 * sends the token, status -1 and the current page through the presenter. onSuccess advances
 * curpage, then appends to or replaces the shared list and fills the avatar, name, VIP state and
 * pension amounts. Refresh, load-more and onSuccess all share curpage and list. A refresh
 * therefore resets curpage to 1 and clears list before requesting again.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View

import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.date.DateUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.module.utils.StringUtil
import com.ralsatix.shihaoo.MyApplication
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.person.adapter.PensionListAdapter
import com.ralsatix.shihaoo.main.v3.person.entity.PensionBean
import com.ralsatix.shihaoo.main.v3.person.entity.PensionListBean
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_pension_list.*

import java.util.HashMap

class PensionListActivity : BaseMvpActivityImp(), View.OnClickListener {

    private var listBaseModel: BaseModel<PensionListBean>? = null
    override fun receiveData() {

    }

    override fun setContentView(): Int = R.layout.activity_pension_list

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_join_vip -> {
                // Opens the VIP payment screen with vip_type 0 and the nickname saved by the last
                // successful load; before any load this is the empty default.
                val intent = Intent(mContext, VipPayActivity::class.java)
                intent.putExtra("vip_type", 0)
                intent.putExtra("name", userName)
                startActivity(intent)
            }
        }
    }

    private var adapter: PensionListAdapter? = null
    val list = ArrayList<PensionBean>()
    override fun setView() {
        tv_join_vip.setOnClickListener(this)
        setWhiteTitle("养老金")
        // Passes the label, the substring "10" and a colour resource to
        // StringUtil.matcherSearchText, which builds the text set on the button.
        tv_join_vip.text = StringUtil.matcherSearchText("开通会员10倍赚省", listOf("10"), ContextCompat.getColor(this, R.color.color_FF4848))

        //列表
        recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = PensionListAdapter(R.layout.item_pension_list, list)
        // The tapped position indexes the same list the adapter shows, so the item's id is sent as
        // "goodId" to the order detail screen.
        adapter!!.clickItemDelay {
            val intent = Intent(mContext, OrderDetailActivityV5New::class.java)
            intent.putExtra("goodId", list[it].id.toString())
            startActivity(intent)

        }
        recycler_view.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // curpage only leaves 1 once onSuccess has handled the first page, so load-more
                // cannot start a second first-page request while the initial load is pending.
                if (curpage != 1) {
                    getData()
                }
            }
        })
        recycler_view.adapter = adapter

        //初始化下拉组件
        initPtr()

        getData()


    }

    var curpage: Int = 1
    private fun initPtr() {
        mPtr!!.setLastUpdateTimeRelateObject(this)
        mPtr!!.ptrHandler = object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Ends any load-more state and puts the same guarded listener back before page 1
                // is requested again.
                recycler_view!!.loadMoreComplete(true)
                curpage = 1
                // The list stays empty on screen until the page 1 response arrives.
                list.clear()
                adapter!!.notifyDataSetChanged()
                recycler_view.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage != 1) {
                            getData()
                        }
                    }
                })
                getData()
            }
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        }
    }
    fun getData(){
        val map = HashMap<String, Any>()
        map["token"] = UserUtils.getInstance(MyApplication.getContext()).accessToken
        map["status"] = -1
        map["page"] = curpage
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.PENSION_LIST, PensionListBean::class.java)
    }

    private var userName = ""

    override fun onSuccess(model: BaseModel<*>, url: String) {

        when (url) {
            RequestPath.PENSION_LIST -> {
                mPtr.refreshComplete()
                listBaseModel = model as BaseModel<PensionListBean>
                // Keeps the page that was actually requested, because curpage is incremented right
                // after. Later checks use it to decide whether to replace or append.
                val requestedPage = curpage
                curpage++
                val bean = listBaseModel!!.data
                if (bean.dataList != null && bean.dataList.size > 0) {

                    if (requestedPage == 1) {
                        list.clear()
                    }
                    list.addAll(bean.dataList)
                    // Treats total as a page count. With total 3, finishing page 2 leaves curpage
                    // 3, which is not greater than 3, so loading continues. Finishing page 3 gives
                    // 4 > 3, so load-more is switched off.
                    if (curpage > bean.total) {
                        recycler_view.loadMoreComplete(true)
                        recycler_view.setLoadingData(false)
                    } else
                        recycler_view.loadMoreComplete(false)

                    recycler_view.adapter!!.notifyDataSetChanged()

                    mPtr!!.refreshComplete()
                } else {
                    // An empty first page shows the now-empty list and disables further loading.
                    // An empty later page only ends load-more.
                    if (requestedPage == 1) {
                        recycler_view.adapter!!.notifyDataSetChanged()
                        mPtr!!.refreshComplete()
                        recycler_view.setLoadingData(false)
                        recycler_view.loadMoreComplete(true)
                    } else {
                        recycler_view.adapter!!.notifyDataSetChanged()
                        recycler_view.loadMoreComplete(true)
                    }
                }
                // The profile card is refreshed on every successful response, including ones with
                // no list entries.
                val user = bean.user
                iv_header.displayImage(user.avatar)
                userName = user.nickname
                tv_name.text = user.nickname
                // Only values 0 and 1 change the views; any other is_vip value leaves them as they
                // were.
                when (user.is_vip) {
                    0 -> {
                        iv_vip.visibility = View.GONE
                        tv_remark.text = "普通用户"
                        tv_join_vip.visibility = View.VISIBLE
                    }
                    1 -> {
                        iv_vip.visibility = View.VISIBLE
                        tv_join_vip.visibility = View.GONE
                        // vip_expired_at is in seconds and is scaled to milliseconds before
                        // DateUtils.getDay formats it.
                        tv_remark.text = DateUtils.getDay(user.vip_expired_at.toLong() * 1000) + " 会员到期"
                    }
                }
                val s = "${user.pension_money}养老金"
                val result = SpannableString(s)
                // Shrinks the last three characters, the 养老金 suffix, to 70%. For "12.5养老金" (length
                // 7) the span covers 4 to 7, so the amount keeps full size.
                result.setSpan(RelativeSizeSpan(0.7f), s.length - 3, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_pension.text = result
                tv_left_pension.text = "包含${user.unconfirmed_pension_money}未确认收货的暂存养老金"
            }
        }
    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        // curpage is not advanced on failure, so the next load-more asks for the same page again.
        mPtr!!.refreshComplete()
    }
}
