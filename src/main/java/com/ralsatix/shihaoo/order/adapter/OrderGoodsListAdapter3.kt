/*
 * Binds one goods line of an order in the my-orders list. The icon, name and buy-point tags are
 * read from item.goods, while the quantity comes from the order line itself.
 */
package com.ralsatix.shihaoo.order.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.telrenex.library.kotlin.setTagForGoods
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.OrderMyEntity
import com.zhy.view.flowlayout.TagFlowLayout

class OrderGoodsListAdapter3(
layoutResId: Int,
data: ArrayList<OrderMyEntity.DataBean.OrderGoodsBean>
) : BaseQuickAdapter<OrderMyEntity.DataBean.OrderGoodsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderMyEntity.DataBean.OrderGoodsBean) {
        helper.getView<ImageView>(R.id.shop_image).displayImage(item.goods.icon)
        helper.getView<TextView>(R.id.name_tv).text = item.goods.name
        helper.getView<TagFlowLayout>(R.id.tfl_search_history).setTagForGoods(item.goods.buy_point)
        // The quantity is shown with an "x" prefix, so a goods_num of 3 reads "x3".
        helper.getView<TextView>(R.id.num).text = "x" + item.goods_num
    }
}
