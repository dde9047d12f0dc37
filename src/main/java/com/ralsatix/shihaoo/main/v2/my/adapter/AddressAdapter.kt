/*
 * Lists user addresses in a read-only form. Each row hides its edit and delete icons, then shows
 * the avatar, the name followed by bed_no, and the hotel name of the address's business.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.AddressEntity

class AddressAdapter(layoutResId: Int, data: MutableList<AddressEntity.UserAddressBean>) :
    BaseQuickAdapter<AddressEntity.UserAddressBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AddressEntity.UserAddressBean) {
        helper.getView<View>(R.id.iv_edit).gone()
        helper.getView<View>(R.id.iv_delete).gone()
        helper.getView<ImageView>(R.id.avatar).displayImage(item.avatar)
        // No separator is added, so the name and bed_no run together.
        helper.setText(R.id.tv_de_name, item.name + item.bed_no)
        helper.setText(R.id.tv_location, item.business.hotel_name)

    }
}
