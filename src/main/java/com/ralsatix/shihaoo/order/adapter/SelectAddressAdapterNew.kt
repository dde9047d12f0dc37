/*
 * Binds cart-submit user addresses to selectable rows. It uses the same name and bed_no text as
 * SelectAddressAdapter but adds the image_bind image for type 0 entries. The hotel name is shown
 * from business, and isClick picks the selected or unselected icon.
 */
package com.ralsatix.shihaoo.order.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.setImage
import com.module.utils.TextViewHelper
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.CartSubmitEntity

class SelectAddressAdapterNew(layoutResId: Int, data: List<CartSubmitEntity.AddressBean.UserAddressBean>)
    : BaseQuickAdapter<CartSubmitEntity.AddressBean.UserAddressBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CartSubmitEntity.AddressBean.UserAddressBean) {
        // Type 0 writes the name with the image and without leading spaces; other types
        // write the plain name.
        if (item.type==0){
            val view = helper.itemView.findViewById<TextView>(R.id.name)
            // Here the TextView is fetched from itemView and given the result of
            // TextViewHelper.setLeftImage directly, instead of a plain helper.setText.
            view.text= TextViewHelper.setLeftImage(view.context,R.mipmap.image_bind,"${item.name} ${item.bed_no}")
        }else{
            helper.setText(R.id.name, "${item.name} ${item.bed_no}")
        }
        // hotel_name fills the address view only when business is non-null.
        if (item.business!=null){
            val business=item.business
            helper.setText(R.id.address, business.hotel_name)
        }
        if (item.isClick){
            helper.setImage(R.id.iv_selected,R.drawable.icon_button_selected)
        }else{
            helper.setImage(R.id.iv_selected,R.drawable.icon_button_unselected)
        }
    }

}
