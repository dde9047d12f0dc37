/*
 * Pull-to-refresh handler for the product detail screen. Starting a refresh resets the activity's
 * page counter to 1, rebinds the comment list's load-more callback and then reloads data through
 * the activity. Whether a pull may start is left to the library's default check on the content
 * view.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class ProductDetailRefreshHandler(private val activity: ProductDetailActivityNew) : PtrHandler {

    override fun onRefreshBegin(frame: PtrFrameLayout) {
        activity.curpage = 1
        activity.findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // Load-more is skipped while the page is still 1, so a scroll to the bottom does
                // not request the first page again alongside the refresh load below.
                if (activity.curpage != 1) {
                    activity.getData()
                }
            }

        })
        activity.getData()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
    }

}
