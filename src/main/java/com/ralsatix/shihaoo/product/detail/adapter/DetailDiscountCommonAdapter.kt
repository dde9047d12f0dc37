/*
 * Fills each coupon row from a CouponsBean. It shows the spending threshold and the discount
 * amount, and enlarges the amount's digits. The row's text colour and background drawables are
 * chosen by the coupon's type. The received flag sets the status label and shows or hides the
 * selected mark. BaseQuickAdapter calls convert for every bound row, so each call must reset
 * whatever a recycled view may still show from an earlier coupon.
 */
package com.ralsatix.shihaoo.product.detail.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.entity.ProductDetailDiscountEntity.CouponsBean

class DetailDiscountCommonAdapter(layoutResId: Int, data: List<CouponsBean>) : BaseQuickAdapter<CouponsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CouponsBean) {
        // The threshold text is built from item.money, while the large amount below uses
        // item.limit_money.
        helper.setText(R.id.limit_money, "满" + item.money.setPriceFormat() + "元可用")
        val ss = SpannableString("\u00A5" + item.limit_money.setPriceFormat())
        // The span starts at index 1, so the yuan sign keeps its normal size and only the digits
        // are doubled: in "¥5", only "5" is scaled by 2.
        ss.setSpan(RelativeSizeSpan(2.0f), 1, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.money, ss)
        helper.setText(R.id.hotel_name, item.hotel_name)
        helper.setText(R.id.time, item.time)
        // The mark is hidden first because rows are recycled. It is shown again only for received
        // coupons further down.
        helper.getView<View>(R.id.iv_select).invisible()
        // Type 1 uses #FFFF4848 text with the drawables suffixed "2", and type 0 uses #FF7E37 with
        // the plain drawables. Any other type sets neither, so type_name, the colours and the
        // backgrounds keep whatever the recycled view last showed.
        if(item.type==1){
            helper.setText(R.id.type_name, item.name+"("+item.sort_name+")")
            helper.getView<TextView>(R.id.limit_money).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.type_name).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.hotel_name).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.time).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FFFF4848"))
            helper.setBackgroundRes(R.id.iv_select,R.drawable.markting_discount_selected2 )
            helper.setBackgroundRes(R.id.cl_discount_background,R.drawable.markting_discount_background2 )
            helper.setBackgroundRes(R.id.cl_discount_division1,R.drawable.markting_discount_division2 )
            helper.setBackgroundRes(R.id.cl_discount_division2,R.drawable.markting_discount_division2 )
        }else if(item.type==0){
            helper.setText(R.id.type_name, item.name+"("+item.sort_name+")")
            helper.getView<TextView>(R.id.limit_money).setTextColor(Color.parseColor("#FF7E37"))
            helper.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FF7E37"))
            helper.getView<TextView>(R.id.type_name).setTextColor(Color.parseColor("#FF7E37"))
            helper.getView<TextView>(R.id.hotel_name).setTextColor(Color.parseColor("#FF7E37"))
            helper.getView<TextView>(R.id.time).setTextColor(Color.parseColor("#FF7E37"))
            helper.getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF7E37"))
            helper.setBackgroundRes(R.id.iv_select,R.drawable.markting_discount_selected )
            helper.setBackgroundRes(R.id.cl_discount_background,R.drawable.markting_discount_background )
            helper.setBackgroundRes(R.id.cl_discount_division1,R.drawable.markting_discount_division )
            helper.setBackgroundRes(R.id.cl_discount_division2,R.drawable.markting_discount_division )
        }



        // received is compared as the string "1". Any other value, null included, shows the claim
        // label and leaves the mark hidden.
        when(item.received){
            "1" ->{
                helper.setText(R.id.tv_status,"已领取")
                helper.getView<View>(R.id.iv_select).visible()
            }
            else ->{
                helper.setText(R.id.tv_status,"领取")
            }
        }
    }
}
