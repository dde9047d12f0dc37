/*
 * Binds search-result businesses into rows. Each row shows the avatar, hotel name and address from
 * a BusinessBean. Nothing else is done per row, and no click handling is set up here.
 */
package com.ralsatix.shihaoo.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.BusinessBean
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R

class BusinessItemAdapter(data: List<BusinessBean>) : BaseQuickAdapter<BusinessBean, BaseViewHolder>(R.layout.item_search_business_list, data) {

    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {
        viewHolder.displayImage(R.id.icon, item.avatar)
        viewHolder.setText(R.id.business_name, item.hotel_name)
        viewHolder.setText(R.id.address, item.address)
    }

}
