/*
 * Binds each VipPayList into a package card row: the name, a current price with a smaller currency
 * sign, a struck-through original price, a selection icon, and a background and price colours
 * chosen by the package name. Every styling property is set in both branches of each choice, so a
 * recycled row does not keep the look of the item it showed before.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.setImage
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.person.entity.VipPayList

class VipPackageAdapter(layoutResId: Int, data: List<VipPayList>) : BaseQuickAdapter<VipPayList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: VipPayList) {
        helper.setText(R.id.tv_name,item.name)
        // The sign is prepended, so for price "30" the text is "¥30", and index 0 is always the
        // sign.
        val string = "¥" + item.price
        val spanString = SpannableString(string)
        // The span covers 0..1, which is only the sign, and draws it at 70% of the text size while
        // the digits keep full size.
        val span = RelativeSizeSpan(0.7f)
        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.tv_new_price,spanString)
        helper.setText(R.id.tv_old_price,"¥"+item.origin_price)
        var tvOldPrice = helper.itemView.findViewById<TextView>(R.id.tv_old_price)
        // Adds strike-through while keeping the paint's existing flags.
        tvOldPrice.paint.flags = tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Only choose == 1 shows the selected icon, and any other value shows the unselected one.
        if (item.choose==1) helper.setImage(R.id.iv_choose,R.mipmap.ic_choose_package_select) else helper.setImage(R.id.iv_choose,R.mipmap.ic_choose_package)
        // This is an exact string match, so any other name takes the else styling.
        if (item.name=="月卡") {
            helper.itemView.findViewById<RelativeLayout>(R.id.layout_bg).setBackgroundResource(R.mipmap.ic_bg_mouth)
            helper.itemView.findViewById<TextView>(R.id.tv_new_price).setTextColor(Color.parseColor("#B68A6B"))
            helper.itemView.findViewById<TextView>(R.id.tv_old_price).setTextColor(Color.parseColor("#B68A6B"))
        }else{
            helper.itemView.findViewById<RelativeLayout>(R.id.layout_bg).setBackgroundResource(R.mipmap.ic_bg_year)
            helper.itemView.findViewById<TextView>(R.id.tv_new_price).setTextColor(Color.parseColor("#6B86B6"))
            helper.itemView.findViewById<TextView>(R.id.tv_old_price).setTextColor(Color.parseColor("#A9BAD7"))
        }
    }
}
