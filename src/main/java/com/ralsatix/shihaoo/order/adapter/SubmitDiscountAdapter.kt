/*
 * Binds each coupon row of the discount list: it fills the threshold and amount texts, hotel name
 * and validity time, then picks one of two looks from the item's requestType string. Rows with
 * requestType "1" get one shared text color, the "2" set of backgrounds and a selection indicator
 * that appears only when isClick is true. Rows with "2" get a second color, the "3" backgrounds
 * and no indicator. The adapter only reads item state and never changes isClick, so a change to it
 * shows only after that row is bound again.
 */
package com.ralsatix.shihaoo.order.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.CouponListEntity

class SubmitDiscountAdapter(layoutResId: Int, data: List<CouponListEntity.CouponBean>) :
        BaseQuickAdapter<CouponListEntity.CouponBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CouponListEntity.CouponBean) {
        helper.setText(R.id.limit_money, "满${item.money.setPriceFormat()}元可用")
        // The span starts at index 1 so the currency sign keeps its normal size and only the
        // amount is doubled. For example, if the formatted amount is 20, the text is ¥20 and only
        // "20" is enlarged.
        val spannableString = SpannableString("¥${item.limit_money.setPriceFormat()}")
        spannableString.setSpan(RelativeSizeSpan(2f), 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.money, spannableString)
        val business = item.business
        helper.setText(R.id.hotel_name, business.hotel_name)
        helper.setText(R.id.time, item.validity_time)
        // Rows are recycled, so the indicator is reset to invisible first; INVISIBLE keeps its
        // layout space. Rows whose requestType is neither "1" nor "2" keep it hidden.
        val iv = helper.getView<View>(R.id.iv_select)
        iv.invisible()
        // requestType is a String compared with "1" and "2". A value such as " 1" or "01" matches
        // neither branch, so that row's colors, status text and backgrounds are not set here.
        if (item.requestType == 1.toString()) {
            helper.setText(R.id.type_name, item.type_name + "(" + item.sort_name + ")")
            helper.getView<TextView>(R.id.limit_money).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.type_name).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.hotel_name).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.time).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FFFF4848"))
            helper.setBackgroundRes(R.id.iv_select, R.drawable.markting_discount_selected2)
            // When shown, the indicator uses the background set just above. When not clicked it
            // becomes GONE, which also frees its space, unlike the INVISIBLE default.
            if (item.isClick) {
                val iv = helper.getView<View>(R.id.iv_select)
                iv.visible()
            } else {
                val iv = helper.getView<View>(R.id.iv_select)
                iv.gone()
            }
            helper.setText(R.id.tv_status, "可用")
            helper.setBackgroundRes(R.id.cl_discount_background, R.drawable.markting_discount_background2)
            helper.setBackgroundRes(R.id.cl_discount_division1, R.drawable.markting_discount_division2)
            helper.setBackgroundRes(R.id.cl_discount_division2, R.drawable.markting_discount_division2)
        } else if (item.requestType == 2.toString()) {
            helper.setText(R.id.type_name, item.type_name + "(" + item.sort_name + ")")
            helper.getView<TextView>(R.id.limit_money).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.type_name).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.hotel_name).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.time).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF999999"))
            helper.setText(R.id.tv_status, "不可用")
            helper.setBackgroundRes(R.id.cl_discount_background, R.drawable.markting_discount_background3)
            helper.setBackgroundRes(R.id.cl_discount_division1, R.drawable.markting_discount_division3)
            helper.setBackgroundRes(R.id.cl_discount_division2, R.drawable.markting_discount_division3)
        }

    }
}
