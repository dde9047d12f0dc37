/*
 * Binds pension ledger entries: the date, an amount labelled by its sign, and an order line
 * describing the linked order when there is one.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.person.entity.PensionBean

class PensionListAdapter(layoutId: Int, data: List<PensionBean>) :
        BaseQuickAdapter<PensionBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: PensionBean) {
        helper.setText(R.id.tv_date, item.created_at)

        val money = item.pension_money
        // The sign is read from the text, and a "-" anywhere counts. For example, "-5.00" is
        // labelled 赚取 and "5.00" is labelled 抵扣.
        if (money.contains("-")) {
            helper.setText(R.id.tv_state, "赚取：" + item.pension_money)
        } else {
            helper.setText(R.id.tv_state, "抵扣：" + item.pension_money)
        }


        // Without order_goods the order line is cleared;
        // status 6 is shown as a refund order.
        item.order_goods?.let {
            if (it.status == 6){
                helper.setText(R.id.tv_order_id, "退款订单" +  it.order_id)
            }else{
                helper.setText(R.id.tv_order_id, "购买订单" +  it.order_id)
            }
        } ?: helper.setText(R.id.tv_order_id, "")


    }
}
