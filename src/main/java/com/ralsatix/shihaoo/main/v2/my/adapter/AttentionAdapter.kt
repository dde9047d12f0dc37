/*
 * Lists followed businesses with their avatar, hotel name and address. The follow button is
 * registered as a child click target, so the owning screen can handle taps on it for each row.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.entity.BusinessEntity

class AttentionAdapter(layoutResId: Int, data: MutableList<BusinessEntity>) :
    BaseQuickAdapter<BusinessEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BusinessEntity) {
        helper.addOnClickListener(R.id.tv_follow)
        helper.getView<ImageView>(R.id.avatar).displayImage(item.avatar)
        helper.setText(R.id.tv_location,item.hotel_name)
        helper.setText(R.id.tv_wx_size,item.address)
    }
}
