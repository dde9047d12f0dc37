/*
 * Binds a goods row: a logo, the name led by an inline image, a market price with a smaller
 * currency sign, an origin price, and a member remark. The remark states the pension money and the
 * effective price. It is passed with those two values and a colour to
 * StringUtil.matcherSearchText, and the result becomes the remark text.
 */
package com.ralsatix.shihaoo.main.v2.adapter

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceType
import com.module.utils.StringUtil
import com.module.utils.TextViewHelper
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.entity.GoodsData

/**
 *   商品adapter
 */
class GoodsAdapter(layoutId: Int, data: List<GoodsData>) : BaseQuickAdapter<GoodsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsData) {

        helper.displayImage(R.id.iv_logo, item.icon)
        // The three leading spaces put a gap between the inline image and the name.
        helper.getView<TextView>(R.id.tv_name).text = TextViewHelper.setLeftImage(helper.getView<TextView>(R.id.tv_name).context, R.mipmap.ic_fine_goods, "   " + item.name)
        var ssb = SpannableString("¥" + item.market_price)
        // Only the first character, the "¥" sign, is scaled to 70%; for example in "¥99" the
        // digits keep full size.
        ssb.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.getView<TextView>(R.id.text_view_price).setPriceType()
        helper.getView<TextView>(R.id.text_view_price).text = ssb
        helper.setText(R.id.tv_origin_price, "¥" + item.origin_price)
        // These two values are the substrings handed to matcherSearchText together with the remark
        // text and color_FF4848.
        val capacity = listOf(item.pension_money, item.amount_to_price)
        val vipText = "会员赚" + item.pension_money + "养老金 相当于花了" + item.amount_to_price + "元"
        var splitProductText = StringUtil.matcherSearchText(vipText, capacity, ContextCompat.getColor(helper.getView<TextView>(R.id.tv_vip_remark).context, R.color.color_FF4848));
        helper.getView<TextView>(R.id.tv_vip_remark).text = splitProductText
    }
}
