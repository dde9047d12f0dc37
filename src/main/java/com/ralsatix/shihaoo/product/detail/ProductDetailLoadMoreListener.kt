/*
 * Asks the activity for more comments when the list reaches its end, but does nothing while the
 * activity's curpage is still 1.
 */
package com.ralsatix.shihaoo.product.detail

import com.telrenex.library.weight.recycle.AutoRecyclerView

/**
 *
 * des: 加载更多评论
 */
class ProductDetailLoadMoreListener(val handler: ProductDetailPtrHandler) : AutoRecyclerView.LoadDataListener{
    override fun onLoadMore() {
        if (handler.activity.curpage != 1) {
            handler.activity.getData()
        }
    }
}
