/*
 * Shows building addresses and skips the optional parts. The avatar loads only when its URL is
 * non-empty, and the hotel name is set only when a business is attached.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.my.address.entity.BuildAddress

class AddressAdapterOld(layoutResId: Int, data: MutableList<BuildAddress>) :
    BaseQuickAdapter<BuildAddress, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BuildAddress) {
        if(!TextUtils.isEmpty(item.avatar)){
            helper.getView<ImageView>(R.id.avatar).displayImage(item.avatar)
        }

        // Unlike AddressAdapter, a space separates the name and bed_no here.
        helper.setText(R.id.tv_de_name, item.name + " " + item.bed_no)
        if (item.business != null) {
            helper.setText(R.id.tv_location,item.business.hotel_name)
        }
    }
}
