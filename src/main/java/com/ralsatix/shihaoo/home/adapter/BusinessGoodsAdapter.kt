package com.ralsatix.shihaoo.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceBig
import jiguang.chat.R

class BusinessGoodsAdapter(layoutResId: Int, data: MutableList<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        helper.setText(R.id.product_name, item.name)
        // The price is formatted through setPriceBig, not shown as plain text.
        helper.setPriceBig(R.id.price, item.origin_price)
        helper.displayImage(R.id.icon, item.img_url)
        // The business is optional. Its name and icon are set when present and cleared otherwise,
        // and the !! reads rely on this check.
        if (item.business != null) {
            helper.setText(R.id.business_name, item.business!!.hotel_name)
            helper.displayImage(R.id.icon_business, item.business!!.avatar)
        } else {
            helper.setText(R.id.business_name, "")
            helper.getView<ImageView>(R.id.icon_business).setImageDrawable(null)
        }
    }
}
