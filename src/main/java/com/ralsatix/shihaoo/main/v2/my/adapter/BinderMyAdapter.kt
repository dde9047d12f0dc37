/*
 * Lists binding entries with the business avatar, hotel name, address, elder name and a status
 * label.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.my.other.entity.BinderListEntity

class BinderMyAdapter(layoutResId: Int, data: MutableList<BinderListEntity.DataBean>) :
    BaseQuickAdapter<BinderListEntity.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BinderListEntity.DataBean) {


        helper.getView<ImageView>(R.id.avatar).displayImage(item.avatar)

        helper.setText(R.id.tv_location,item.hotel_name)
        // view showing the elder's name
        helper.setText(R.id.elder_name,item.elder_name)
        // status indexes a three-label array, so it must be 0, 1 or 2; any other value throws
        // ArrayIndexOutOfBoundsException during binding.
        helper.setText(R.id.status, arrayOf("申请中", "已绑定", "已拒绝")[item.status])
        helper.setText(R.id.tv_wx_size,item.address)
    }
}
