/*
 * Lists user addresses with editing enabled. Each row registers its edit and delete icons as child
 * click targets for the adapter's child click listener, and shows the name joined to bed_no plus
 * the business's hotel name.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.AddressEntity

class AddressAdapter2(layoutResId: Int, data: MutableList<AddressEntity.UserAddressBean>) :
    BaseQuickAdapter<AddressEntity.UserAddressBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AddressEntity.UserAddressBean) {
        helper.addOnClickListener(R.id.iv_edit)
        helper.addOnClickListener(R.id.iv_delete)

        helper.getView<ImageView>(R.id.avatar).displayImage("")
        helper.setText(R.id.tv_de_name, item.name + item.bed_no)
        helper.setText(R.id.tv_location, item.business.hotel_name)

    }
}
