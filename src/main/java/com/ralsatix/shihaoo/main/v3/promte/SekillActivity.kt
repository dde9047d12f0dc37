/*
 * Shows a paged list of goods, either for one business when an "id" extra is supplied or, without
 * one, as the "今日秒杀" list. setView reads business_id, so it relies on receiveData having run
 * first. getHttpData requests the current page from mall_goods_list. onSuccess either replaces or
 * appends the returned items depending on the page number. The adapter's load-more callback
 * increments currentPage and re-enters getHttpData, so currentPage is the only state linking the
 * request and the response.
 */
package com.ralsatix.shihaoo.main.v3.promte

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.entity.GoodsModel

/**
 * Desc:商品列表页
 */
class SekillActivity : BaseMvpActivityImp() {

    /**
     * An empty value means no business filter: the title becomes "今日秒杀" and the request omits
     * business_id.
     */
    private var business_id:String="" //商家id
    /**
     * Starts at 1, and page 1 is the one page whose result replaces the list instead of appending.
     */
    private var currentPage = 1//当前请求页数
    lateinit var recyclerView: RecyclerView
    private var adapter: SekillAdapter? = null

    override fun receiveData() {
        business_id=intent.getStringExtra("id")
    }

    override fun setView() {
        if(TextUtils.isEmpty(business_id)){
            setWhiteTitle("今日秒杀")
        }else{
            setWhiteTitle("商品列表")
        }
        recyclerView = findViewById(R.id.rv_items)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SekillAdapter()
        recyclerView.adapter = adapter
        adapter!!.setEnableLoadMore(true)
        // The page is bumped before the request, so the first scroll to the end asks for page 2.
        adapter!!.setOnLoadMoreListener({
            currentPage++
            getHttpData()
        }, recyclerView)
    }

    override fun getHttpData() {
        val map = HashMap<String, Any>(3)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["token"] = token
        map["page"] = currentPage
        // With an empty id the key is left out entirely rather than sent as an empty string.
        if(!TextUtils.isEmpty(business_id)){
            map["business_id"]=business_id
        }
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.mall_goods_list, currentPage, GoodsModel::class.java)
    }

    override fun onSuccess(baseModel: BaseModel<*>, url: String) {
        var dataList =(baseModel.data as GoodsModel).dataList
        // A page-1 response resets the list, while later pages append to what is already shown.
        if(currentPage==1){
            adapter!!.setNewData(dataList)
        }else{
            adapter?.addData(dataList)
        }
        // The check runs after merging, so the empty layout appears only when the whole list is
        // empty, not just the latest page.
        if(adapter!!.data.isEmpty()){
            adapter!!.setEmptyView(R.layout.goods_layout_empty,recyclerView.parent as ViewGroup)
        }
        // An empty page ends load-more so the listener stops firing; any items re-arm it for the
        // next page.
        if (dataList.isEmpty()) adapter?.loadMoreEnd() else adapter?.loadMoreComplete()
    }

    override fun setContentView(): Int {
        return R.layout.activity_sekill_list
    }



}
