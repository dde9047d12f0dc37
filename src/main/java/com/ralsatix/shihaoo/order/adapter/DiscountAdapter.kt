/*
 * Binds each discount entry to a list row that shows the entry's name and its limit_money as an
 * amount taken off.
 */
package com.ralsatix.shihaoo.order.adapter

import android.content.Context
import android.widget.TextView

import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.OrderDetailEntity.DiscountsBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DiscountAdapter(private val mContext: Context, layoutId: Int, datas: List<DiscountsBean>) : CommonAdapter<DiscountsBean>(mContext, layoutId, datas) {

    override fun convert(holder: ViewHolder, activityListBean: DiscountsBean, position: Int) {
        val name = holder.getView<TextView>(R.id.name)
        name.text = activityListBean.name
        val value = holder.getView<TextView>(R.id.value)
        // The amount is shown as given, after a minus sign and the ¥ sign, so a limit_money of 5
        // shows as -¥5.
        value.text = "-\u00A5" + activityListBean.limit_money
    }
}
