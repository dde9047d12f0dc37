/*
 * Shows each receiving address as one row: the name and mobile number separated by a space, and
 * the detailed address in the location view.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.my.address.entity.ReceivingAddress

class AddressAdapterMy(layoutResId: Int, data: MutableList<ReceivingAddress>) :
    BaseQuickAdapter<ReceivingAddress, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ReceivingAddress) {
        helper.setText(R.id.tv_de_name, item.name + " " + item.mobile)
        helper.setText(R.id.tv_location, item.detailed_address)
    }
}
