/*
 * Switches the product detail screen between tabs by scrolling the NestedScrollView and choosing
 * whether the detail or the evaluation section is shown. Tabs 0 and 1 both show the detail
 * section, scrolled to the top or to the bottom. Tab 2 fetches data and shows the evaluation
 * section. Reselecting a tab does nothing, and any position other than 0, 1 or 2 is ignored.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.LinearLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telrenex.library.weight.other.LinearInterceptTouchLayout
import com.ralsatix.shihaoo.R

/**
 *
 * des: 商品详情标签切换
 */
class ProductDetailTabSelectListener(private val mActivity: ProductDetailActivity) : OnTabSelectListener{
    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
        when (position){
            0->{
                // The scroll is posted, so it runs after this handler returns and after the
                // visibility changes below have been applied.
                mActivity.findViewById<NestedScrollView>(R.id.tv_content2).post{
                    mActivity.findViewById<NestedScrollView>(R.id.tv_content2).fullScroll(NestedScrollView.FOCUS_UP)
                }
                mActivity.findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
            }
            1->{
                mActivity.findViewById<NestedScrollView>(R.id.tv_content2).post{
                    mActivity.findViewById<NestedScrollView>(R.id.tv_content2).fullScroll(NestedScrollView.FOCUS_DOWN)
                }
                // Tab 1 also makes the title bar fully opaque and calls setIntercept(false) on it,
                // which is the same state that tab 2 sets.
                mActivity.findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                mActivity.findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).setIntercept(false)
                mActivity.findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
            }
            2->{
                // Data is requested every time tab 2 is selected, and curpage is not reset here.
                mActivity.getData()
                mActivity.findViewById<LinearLayout>(R.id.ll_detail).visibility = View.GONE
                mActivity.findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
                // Only tab 2 sets the title bar's visibility explicitly.
                mActivity.findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).visibility = View.VISIBLE
                mActivity.findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                mActivity.findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).setIntercept(false)

            }
        }
    }
}
