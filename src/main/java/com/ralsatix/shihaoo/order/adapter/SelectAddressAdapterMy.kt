/*
 * Binds ReceivingAddress entries to selectable rows, showing name and mobile, detailed_address,
 * and a selection icon chosen by isClick. Entries with type 0 get their name text built through
 * TextViewHelper.setLeftImage with the image_bind image.
 */
package com.ralsatix.shihaoo.order.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.setImage
import com.module.utils.TextViewHelper
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.my.address.entity.ReceivingAddress

class SelectAddressAdapterMy(layoutResId: Int
                           , data: List<ReceivingAddress>)
    : BaseQuickAdapter<ReceivingAddress, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ReceivingAddress) {
        if (item.type==0){
            val view = helper.itemView.findViewById<TextView>(R.id.name)
            // The text starts with four spaces before name and mobile; other types set name and
            // mobile through the holder with no padding or image.
            view.text= TextViewHelper.setLeftImage(view.context,R.mipmap.image_bind,"    ${item.name} ${item.mobile}")
        }else
            helper.setText(R.id.name, "${item.name} ${item.mobile}")
        // detailed_address is written on every bind with no null check around it.
        helper.setText(R.id.address, item.detailed_address)
        if (item.isClick){
            helper.setImage(R.id.iv_selected,R.drawable.icon_button_selected)
        }else{
            helper.setImage(R.id.iv_selected,R.drawable.icon_button_unselected)
        }
    }
}
