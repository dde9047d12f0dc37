/*
 * Binds business entities into single-choice list rows. convertSingle fills in the avatar, hotel
 * name and address. The two selection hooks switch the iv_selected image between the selected and
 * unselected icons.
 */
package com.ralsatix.shihaoo.home.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setImage
import com.telrenex.library.change.adapter.BaseSingleQuickAdapter
import com.telrenex.library.change.adapter.SingleView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.entity.BusinessEntity

class BusinessAttentionAdapter(data: List<BusinessEntity>) : BaseSingleQuickAdapter<BusinessEntity, BaseViewHolder>(R.layout.item_business_list, data), SingleView {


    override fun onItemSelectedView(viewHolder: BaseViewHolder) {
        viewHolder.setImage(R.id.iv_selected, R.drawable.icon_button_selected)
    }


    override fun onItemUnselectedView(viewHolder: BaseViewHolder) {
        viewHolder.setImage(R.id.iv_selected, R.drawable.icon_button_unselected)
    }


    /**
     * Only the row's fixed content is set here. The check mark is left to the selection hooks, so
     * it reflects selection state rather than anything in the entity.
     */
    override fun convertSingle(helper: BaseViewHolder, item: BusinessEntity) {
        helper.displayImage(R.id.icon, item.avatar)
        helper.setText(R.id.business_name, item.hotel_name)
        helper.setText(R.id.address, item.address)
    }

}
