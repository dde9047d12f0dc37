/*
 * Shows the user's coupons under three tabs. The initial load and each tab selection post a
 * coupon_list request with the access token and a type from 1 to 3. onSuccess then writes the
 * returned counts num1, num2 and num3 into the tab titles, and refills the list that the adapter
 * shares with active entries, followed by coupon entries. Tapping an entry whose status is 1 opens
 * BusinessActivity for that entry's business id.
 */
package com.ralsatix.shihaoo.main.v2.my.discount

import android.content.Intent
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTabData
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.main.v2.my.adapter.DiscountAdapter
import kotlinx.android.synthetic.main.fragment_home_markting_discount.*
import java.util.HashMap

class DiscountActivity : BaseMvpActivityImp() {
    override fun setView() {
        setWhiteTitle("优惠券")
        // These titles carry no counts; onSuccess replaces them with counted titles after the
        // first coupon_list response.
        val mTitle = arrayOf("未使用", "已使用", "已过期")
        tl_6.setTabData(mTitle)
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Each position maps to type = position + 1, and the three branches differ only in
                // that value. For example, selecting tab 2 sends type 3.
                when (position) {
                    0 -> {
                        val params = HashMap<String, Any>(10)
                        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                        params["type"] = 1
                        mPresenter.getHttpDataResultEntity(
                            params,
                            TAG,
                            RequestPath.coupon_list,
                            CouponEntity::class.java
                        )
                    }
                    1 -> {
                        val params = HashMap<String, Any>(10)
                        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                        params["type"] = 2
                        mPresenter.getHttpDataResultEntity(
                            params,
                            TAG,
                            RequestPath.coupon_list,
                            CouponEntity::class.java
                        )
                    }
                    2 -> {
                        val params = HashMap<String, Any>(10)
                        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                        params["type"] = 3
                        mPresenter.getHttpDataResultEntity(
                            params,
                            TAG,
                            RequestPath.coupon_list,
                            CouponEntity::class.java
                        )
                    }
                }
            }

        })
        // The adapter is given the same list instance that onSuccess later clears and refills, so
        // notifyDataSetChanged shows the new data without a new adapter.
        topAdapter = DiscountAdapter(R.layout.item_markting_discount, list)
        // Only entries with status 1 navigate; taps on other entries do nothing. The index comes
        // from the adapter, so it refers to the shared list.
        topAdapter.clickItemDelay {
            if (list[it].status == 1) {
                val intent = Intent(mContext, BusinessActivity::class.java)
                intent.putExtra("id", list[it].business.id)
                startActivity(intent)
            }
        }
        rv_content.setAdapterL(
            topAdapter,
            true,
            R.layout.markting_layout_discount_empty2
        )
    }

    /**
     * Sends the same request as tab 0 (type 1), so the first screen of data comes from that type.
     */
    override fun getHttpData() {
        val params = HashMap<String, Any>(10)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["type"] = 1
        mPresenter.getHttpDataResultEntity(
            params,
            TAG,
            RequestPath.coupon_list,
            CouponEntity::class.java
        )
    }


    /**
     * Only coupon_list responses are handled. The cast relies on CouponEntity having been passed
     * as the result class when the request was made.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == (RequestPath.coupon_list)) {
            val couponEntity = model.data as CouponEntity
            val mTitle = arrayOf(
                "未使用(${couponEntity.num1})",
                "已使用(${couponEntity.num2})",
                "已过期(${couponEntity.num3})"
            )
            tl_6.setTabData(mTitle)
            // Clearing first makes each response replace the shown entries rather than append to
            // them. Active entries come before coupon entries in the list.
            list.clear()
            list.addAll(couponEntity.activity)
            list.addAll(couponEntity.coupon)
            topAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Mutated in place only, because topAdapter holds this same reference.
     */
    private var list: MutableList<CouponEntity.CouponBean> = mutableListOf()
    /**
     * Assigned in setView, so setView must run before any response reaches onSuccess.
     */
    private lateinit var topAdapter: DiscountAdapter

    override fun setContentView(): Int {
        return R.layout.fragment_home_markting_discount
    }

}
