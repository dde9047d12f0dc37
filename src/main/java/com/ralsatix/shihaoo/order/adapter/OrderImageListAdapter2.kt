/*
 * Shows a list of image URL strings, one picture per row.
 */
package com.ralsatix.shihaoo.order.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R

class OrderImageListAdapter2 (
layoutId: Int, datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder> (layoutId, datas){

    override fun convert(holder: BaseViewHolder, activityListBean: String) {
        //图片
        val shopImage = holder.getView<ImageView>(R.id.shop_image2)
        // Each string is passed unchanged to displayImage as the source for shop_image2.
        shopImage.displayImage(activityListBean)
    }

}
