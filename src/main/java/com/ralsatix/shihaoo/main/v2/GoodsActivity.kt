/*
 * Shows a paged, pull-to-refreshable list of goods for one category, and opens a product detail
 * screen when an item is tapped. The intent extras choose the category and which of two endpoints
 * is queried. curpage and list are shared by the refresh handler, the load-more listener,
 * onSuccess and onRestart. getData requests the page held in curpage, and onSuccess advances
 * curpage and appends results. Refresh and onRestart clear the list and set curpage back to 1
 * before fetching again. setView uses the title read in receiveData.
 */
package com.ralsatix.shihaoo.main.v2

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.MyApplication
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.adapter.GoodsAdapter
import com.ralsatix.shihaoo.main.v2.entity.GoodsData
import com.ralsatix.shihaoo.main.v2.entity.GoodsModel
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.activity_goods.*
import java.util.ArrayList
import java.util.HashMap

class GoodsActivity : BaseMvpActivityImp() {

    private var goodsAdapter: GoodsAdapter? = null
    private var goodsListModelBaseModel: BaseModel<GoodsModel>? = null
    private var intentFlag = 0
    private var type = 0

    private var title = ""

    val list = ArrayList<GoodsData>()
    var curpage = 1

    override fun receiveData() {
        intentFlag = intent.getIntExtra("intent_flag", 0)
        type = intent.getIntExtra("type", 0)
        // title is a non-null String, so the launching intent is expected to carry a "title"
        // extra.
        title = intent.getStringExtra("title")
    }

    override fun setView() {

        setWhiteTitle(title)

        recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)


        goodsAdapter = GoodsAdapter(R.layout.item_goods, list)
        goodsAdapter!!.setEmptyView(R.layout.goods_layout_empty, recycler_view.parent as ViewGroup)

        goodsAdapter!!.clickItemDelay{
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            // Passes the tapped item's id to the detail screen as a string extra named "id".
            intent.putExtra("id", list.get(it).id.toString() + "")
            startActivity(intent)
        }

        recycler_view.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // curpage stays at 1 until a page arrives, so scrolling to the end does nothing
                // before the first result. After page 1 loads, curpage is 2, and onLoadMore
                // requests page 2.
                if (curpage != 1) {
                    getData(false)
                }
            }
        })

        recycler_view.adapter = goodsAdapter

        initPtr()
        getData(true)

    }

    private fun initPtr() {
        mPtr!!.setLastUpdateTimeRelateObject(this)

        mPtr!!.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                recycler_view!!.loadMoreComplete(true)
                curpage = 1
                list.clear()
                goodsAdapter?.notifyDataSetChanged()
                // Registers a listener with the same guard again, so load-more keeps working after
                // a refresh.
                recycler_view.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage != 1) {
                            getData(false)
                        }
                    }
                })

                // A refresh fetches page 1 without the dialog, because the pull header already
                // shows progress.
                getData(false)
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
    }

    /**
     * Sends the token, the category from "type" and the current page. intent_flag 0 selects
     * GOODS_LIST, and any other value selects GOODS_FOLLOW_LIST_V6.
     */
    fun getData(isShowDialog: Boolean) {
        val map = HashMap<String,Any>()
        val token = UserUtils.getInstance(MyApplication.getContext()).accessToken
        map.put("token", token)
        map.put("category_id", type)
        map.put("page", curpage)

        if (intentFlag == 0) {
            mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.GOODS_LIST, GoodsModel::class.java, isShowDialog)
        } else {
            mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.GOODS_FOLLOW_LIST_V6, GoodsModel::class.java, isShowDialog)
        }

    }

    override fun onSuccess(model: BaseModel<*>, url: String) {

        mPtr.refreshComplete()
        goodsListModelBaseModel = model as BaseModel<GoodsModel>
        // curpage is raised first, so it already names the next page to request.
        curpage++
        if (goodsListModelBaseModel!!.data.dataList != null && goodsListModelBaseModel!!.data.dataList.size > 0) {

            if (curpage == 1) {
                list.clear()
            }
            list.addAll(goodsListModelBaseModel!!.data.dataList)

            // total is compared with page numbers. For example, if total is 3, loading page 3
            // makes curpage 4, and load-more is then disabled.
            if (curpage > goodsListModelBaseModel!!.data.total) {
                recycler_view.loadMoreComplete(true)
                recycler_view.isLoadingData = false
            } else {
                recycler_view.loadMoreComplete(false)
            }
            recycler_view.adapter!!.notifyDataSetChanged()
            mPtr!!.refreshComplete()
        } else {
            if (curpage == 1) {
                recycler_view.adapter!!.notifyDataSetChanged()
                mPtr!!.refreshComplete()
                recycler_view.isLoadingData = false
                recycler_view.loadMoreComplete(true)
            } else {
                // An empty later page marks the end of the list.
                recycler_view.adapter!!.notifyDataSetChanged()
                recycler_view.loadMoreComplete(true)
            }
        }
    }

    override fun onError(str: String?, url: String) {
        super.onError(str, url)
        // curpage is not advanced on error, so the next attempt requests the same page.
        mPtr!!.refreshComplete()
    }

    override fun setContentView(): Int {
        return R.layout.activity_goods
    }

    override fun onRestart() {
        super.onRestart()
        // For the follow list only, returning to this screen reloads it from page 1.
        if (intentFlag == 1) {
            curpage = 1
            list.clear()
            goodsAdapter?.notifyDataSetChanged()
            getData(false)
        }
    }

}
