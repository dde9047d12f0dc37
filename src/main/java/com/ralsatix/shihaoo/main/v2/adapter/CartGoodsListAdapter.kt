/*
 * Binds one row of cart goods: the image, price, name, tags, quantity and the look of the
 * decrement and selection buttons. The adapter only displays data and changes none of it. The
 * three button ids are registered as child-click targets so that CartListAdapter's clickItemChild
 * handler, set on this adapter, receives those taps and edits the underlying entities.
 */
package com.ralsatix.shihaoo.main.v2.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceBig
import com.telrenex.library.kotlin.setTagForGoods
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.entity.CartEntity

/**
 * 二级item 商品
 */
class CartGoodsListAdapter(layoutResId: Int, data: ArrayList<CartEntity.DataListBean.GoodsListBean>)
    : BaseQuickAdapter<CartEntity.DataListBean.GoodsListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CartEntity.DataListBean.GoodsListBean) {
        // Without these registrations the quantity and selection buttons would deliver no
        // child-click events, so CartListAdapter could not change counts or selection.
        helper.addOnClickListener(R.id.bt_up)
                .addOnClickListener(R.id.bt_down)
                .addOnClickListener(R.id.iv_selected)

        if (!TextUtils.isEmpty(item.icon)) {
            helper.displayImage(R.id.shop_image, item.icon)
        }
        if (item.origin_price != null) {
            helper.setPriceBig(R.id.price_tv, item.origin_price.toFloat())
        }
        helper.setText(R.id.name_tv, item.name)
        if (item.buy_point != null) {
            helper.setTagForGoods(R.id.ll_label, item.buy_point)
        }
        helper.setText(R.id.num, item.carts.number.toString())
        // A count of exactly 1 shows the greyed decrement icon, because CartListAdapter resets a
        // decrement from 1 back to 1. Any other count, for example 3, shows the active icon.
        if (item.carts.number == 1) {
            helper.getView<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect_unclickable)
        } else {
            helper.getView<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect)
        }

        helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_unselected)
        // isSelected is written by CartListAdapter when a goods item or its shop header is
        // toggled; this only reflects it.
        if (item.isSelected) {
            helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_selected)
        } else {
            helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_unselected)
        }
    }
}
