/*
 * Shows the current user's stores as a paged list fetched from business_list_v7, loading more rows
 * as the user scrolls. setView builds the RecyclerView and adapter and ties load-more to advancing
 * currentPage and calling getHttpData. getHttpData sends the page and access token through the
 * presenter, and onSuccess merges the returned binding_list and list into the adapter. currentPage
 * is shared between these steps and is stepped back when a page comes back empty. Tapping the
 * search field opens BusinessSearchActivity.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.aliyun.demo.R
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity
import com.ralsatix.shihaoo.main.v3.person.adapter.StoreAdapter
import com.ralsatix.shihaoo.main.v3.person.entity.StoreEntity
import com.ralsatix.shihaoo.main.v3.promte.SpacesItemDecoration

class StoreActivity : BaseMvpActivityImp() {
    private var adapter: StoreAdapter?=null

    override fun setContentView(): Int = com.ralsatix.shihaoo.R.layout.activity_store

    private lateinit var etSearch: TextView
    override fun setView() {
        setWhiteTitle("门店")
        etSearch = findViewById(R.id.et_search)
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SpacesItemDecoration(30))
        adapter = StoreAdapter()
        recyclerView.adapter=adapter
        adapter!!.setUpFetching(true)
        adapter!!.setEnableLoadMore(true)
        // The page counter is raised before the request, so getHttpData asks for the next page;
        // onSuccess lowers it again if that page is empty.
        adapter!!.setOnLoadMoreListener({
            currentPage++
            getHttpData()
        }, recyclerView)

        etSearch.setOnClickListener {
            val intent=Intent(this@StoreActivity,BusinessSearchActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Starts at 1, and page 1 is the one case where onSuccess replaces the adapter data instead of
     * appending.
     */
    private var currentPage=1
    override fun getHttpData() {
        val map = HashMap<String, Any>()
        map["page"] = currentPage
        val accessToken = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["token"] = accessToken
        // The request path passed here is the key that onSuccess matches on to route the response.
        mPresenter.getHttpDataResultPagerEntity(
            map,
            TAG,
            RequestPath.business_list_v7,
            currentPage,
            StoreEntity::class.java
        )
    }

    override fun onSuccess(baseModel: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.business_list_v7 -> {
                if (baseModel.status_code == 0) {
                    val binding_list = (baseModel.data as StoreEntity).binding_list
                    val list = (baseModel.data as StoreEntity).list
                    // Both lists empty means no more data: the counter goes back to the last page
                    // that had rows, and load-more is marked finished.
                    if(binding_list.isEmpty()&&list.isEmpty()){
                        currentPage--
                        adapter?.loadMoreComplete()
                        adapter?.loadMoreEnd()
                        return
                    }
                    // Page 1 replaces the rows with binding_list and then appends list; later
                    // pages append both, binding items first. For example, page 2 with 3 binding
                    // and 5 other items adds 8 rows.
                    if(currentPage==1) {
                        adapter!!.setNewData(binding_list)
                        adapter!!.addData(list)
                    }else{
                        adapter!!.addData(binding_list)
                        adapter!!.addData(list)
                    }
                } else {
                    toast(baseModel.message)

                }
                // Runs for both success and error statuses, so the load-more spinner is cleared
                // either way.
                adapter?.loadMoreComplete()
            }

        }
    }
}
