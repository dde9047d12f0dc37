/*
 * Binds each GoodsBean in a refund goods list to its row, showing the icon, name, buy-point tags
 * and quantity, with no click handling or conditional visibility.
 */
package com.ralsatix.shihaoo.order.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.displayImage
import com.telrenex.library.kotlin.setTagForGoods
import com.ralsatix.shihaoo.R
import com.zhy.view.flowlayout.TagFlowLayout

class RefundListAdapter(layoutResId: Int, data: ArrayList<GoodsBean>) :
        BaseQuickAdapter<GoodsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        val shopImage = helper.getView<ImageView>(R.id.shop_image)
        shopImage.displayImage(item.icon)

        val nameTv = helper.getView<TextView>(R.id.name_tv)
        nameTv.text = item.name

        val tagGoodsTv = helper.getView<TagFlowLayout>(R.id.tfl_search_history)
        // Unlike RefundDetailAdapter, buy_point is passed as is and no context is given.
        tagGoodsTv.setTagForGoods(item.buy_point)

        val numTv = helper.getView<TextView>(R.id.num)
        // Quantity reads as x plus goods_num, so 3 becomes x3.
        numTv.text = "x" + item.goods_num

    }
}
