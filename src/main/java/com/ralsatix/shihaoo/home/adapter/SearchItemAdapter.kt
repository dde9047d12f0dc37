/*
 * Shows search results in the item_search layout, binding price, name and icon. Tapping a row
 * opens ProductDetailActivityNew for that goods.
 */
package com.ralsatix.shihaoo.home.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.entity.GoodsBean
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceBig
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew

class SearchItemAdapter( data:List<GoodsBean>):BaseQuickAdapter<GoodsBean,BaseViewHolder>(R.layout.item_search,data) {

    override fun convert(viewHolder: BaseViewHolder, item: GoodsBean) {
        // The goods id goes into the "id" extra as a String, so the detail screen has to read it
        // as a String, not a number.
        viewHolder.itemView.clickDelay {
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", item.id.toString())
            mContext.startActivity(intent)
        }
        viewHolder.setPriceBig(R.id.tv_price,item.origin_price)
        viewHolder.setText(R.id.tv_name,item.name)
        viewHolder.displayImage(R.id.iv_head,item.icon)
    }


}
