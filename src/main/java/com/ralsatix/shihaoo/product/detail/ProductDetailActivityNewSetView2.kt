/*
 * Tab listener for the product detail page that switches between the detail and evaluation
 * sections. Tabs 0 and 1 keep the detail section visible and post a scroll on tv_content2, while
 * tab 2 calls getData and shows the evaluation section. Tabs 1 and 2 also set ll_title2 to full
 * opacity and turn its touch intercept off. The posted scroll runnables reach the activity through
 * this listener's public activity field.
 */
package com.ralsatix.shihaoo.product.detail

import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.LinearLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telrenex.library.weight.other.LinearInterceptTouchLayout
import com.ralsatix.shihaoo.R

class ProductDetailActivityNewSetView2(val activity:ProductDetailActivityNew):OnTabSelectListener{
    override fun onTabSelect(position: Int) {
        when(position){
            0->{
                (activity.findViewById(R.id.tv_content2) as NestedScrollView?)!!.post(
                    ProductDetailActivityNewSetView2OnTabSelect1(
                        this
                    ))
                (activity.findViewById(R.id.ll_detail) as LinearLayout).visibility = View.VISIBLE
                (activity.findViewById(R.id.ll_evaluate) as LinearLayout).visibility = View.GONE
            }
            1->{
                (activity.findViewById(R.id.tv_content2) as NestedScrollView?)!!.post(
                    ProductDetailActivityNewSetView2OnTabSelect2(
                        this
                    ))
                (activity.findViewById(R.id.ll_title2) as LinearInterceptTouchLayout?)!!.alpha =
                        1f
                (activity.findViewById(R.id.ll_title2) as LinearInterceptTouchLayout?)!!.setIntercept(
                        false
                )
                (activity.findViewById(R.id.ll_detail) as LinearLayout).visibility = View.VISIBLE
                (activity.findViewById(R.id.ll_evaluate) as LinearLayout).visibility = View.GONE
            }
            2->{
                // Evaluation data is requested again each time tab 2 is selected.
                activity.getData()
                (activity.findViewById(R.id.ll_detail) as LinearLayout).visibility = View.GONE
                (activity.findViewById(R.id.ll_evaluate) as LinearLayout).visibility = View.VISIBLE
                (activity.findViewById(R.id.ll_title2) as LinearInterceptTouchLayout?)!!.visibility =
                        View.VISIBLE
                (activity.findViewById(R.id.ll_title2) as LinearInterceptTouchLayout?)!!.alpha =
                        1f
                (activity.findViewById(R.id.ll_title2) as LinearInterceptTouchLayout?)!!.setIntercept(
                        false
                )
            }
        }
    }

    /**
     * Reselecting a tab does nothing.
     */
    override fun onTabReselect(position: Int) {
    }

}
