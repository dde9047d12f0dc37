/*
 * Shows a two-column grid of goods for one category, fetched page by page from the goods-list
 * request. newInstance stores the category and its id on a new fragment before it is shown.
 * setView builds the adapter and hooks load-more, getHttpData asks for the current page, and each
 * load-more raises currentPage before asking again. onSuccess replaces the grid for page 1 and
 * appends for later pages, so currentPage and currentId are the state every request reads.
 */
package com.ralsatix.shihaoo.main.v3.home.child

import android.support.v7.widget.GridLayoutManager
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.getMyAppContext
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.entity.GoodsData
import com.ralsatix.shihaoo.main.v2.entity.GoodsModel
import kotlinx.android.synthetic.main.common_recycleview.*

class HomeChildFragment : BaseMvpFragmentImp() {

    private var currentPage = 1
    private var categoryBean: CategoryBean? = null
    // Sent as category_id on every request; it stays 0 unless newInstance set it.
    private var currentId=0
    lateinit var homeGoodsAdapter: HomeGoodsAdapter
    private var isVisibleToUser: Boolean = false

    fun newInstance(categoryBean: CategoryBean): HomeChildFragment {
        val fragment = HomeChildFragment()
        fragment.categoryBean = categoryBean
        // Converted with toInt so the request map carries an Int id.
        fragment.currentId=categoryBean.id.toInt()

        return fragment
    }

    override fun setView() {
        homeGoodsAdapter = HomeGoodsAdapter()
        homeGoodsAdapter.setEnableLoadMore(true)
        recyclerView.layoutManager = GridLayoutManager(getMyAppContext(), 2)
        recyclerView.adapter = homeGoodsAdapter
        homeGoodsAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            // currentPage is raised before the request, so pages go 1 from getHttpData, then 2, 3
            // and so on as the user scrolls.
            override fun onLoadMoreRequested() {
                //加载下一页数据
                currentPage++
                getDataFromPage(currentPage)
            }
        }, recyclerView)

    }

    override fun getHttpData() {
        getDataFromPage(currentPage)
    }

    override fun setContentView(): Int {
        return R.layout.common_recycleview
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this@HomeChildFragment.isVisibleToUser = isVisibleToUser
    }

    private fun getDataFromPage(page: Int) {
        // Each request carries the user's token, the category id and the page number.
        val map = HashMap<String, Any>(5)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = userUtils.accessToken
        map.put("token", accessToken)
        map.put("category_id", currentId)
        map.put("page", page)
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.GOODS_LIST, GoodsModel::class.java, false)
    }

    override fun onSuccess(baseModel: BaseModel<*>, url: String) {
        // Responses for other URLs or with a non-zero status_code are ignored, so the adapter's
        // load-more state is left unchanged then.
        if (url.equals(RequestPath.GOODS_LIST) && baseModel.status_code == 0) {
            val dataList = (baseModel.data as GoodsModel).dataList
            // A later page is appended; if it comes back empty, for example page 3 with no items,
            // loadMoreEnd stops further load-more calls.
            if (currentPage > 1) {
                homeGoodsAdapter.addData(dataList as List<GoodsData>)
                if (dataList.isEmpty()) homeGoodsAdapter.loadMoreEnd() else homeGoodsAdapter.loadMoreComplete()
            } else {
                // Page 1 replaces whatever the grid held.
                homeGoodsAdapter.setNewData(dataList)

                Log.e("-----------", "   homeGoodsAdapter     " + homeGoodsAdapter.data.size)
            }
        }
    }

}
