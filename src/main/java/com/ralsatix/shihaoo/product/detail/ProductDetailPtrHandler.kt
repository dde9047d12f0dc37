/*
 * Handles pull-to-refresh on the product detail screen by resetting the activity to page 1,
 * attaching a new load-more listener to the comment list, and fetching data again.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 *
 * des:下拉刷新
 */
class ProductDetailPtrHandler(val activity: ProductDetailActivity) : PtrHandler{
    override fun onRefreshBegin(frame: PtrFrameLayout) {
        activity.curpage = 1
        // A new listener is attached on every refresh, and it is given this handler so it reaches
        // the same activity.
        activity.findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).setLoadDataListener(ProductDetailLoadMoreListener(this))
        activity.getData()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        // A refresh can start only when the default check finds that the content can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header)
    }
}
