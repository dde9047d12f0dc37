/*
 * Binds hot-business rows. Each row has a name, a score-and-sales line and an avatar. It also has
 * a nested list of the business's recommended goods. Tapping a nested item opens the product
 * detail screen for that item's id. A security-deposit tag is shown or hidden per row.
 */
package com.ralsatix.shihaoo.home.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterG
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.entity.ShopHomeEntity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew

class HotBusinessAdapter(layoutResId: Int, data: MutableList<ShopHomeEntity.HotBusinessBean>) : BaseQuickAdapter<ShopHomeEntity.HotBusinessBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ShopHomeEntity.HotBusinessBean) {
        helper.setText(R.id.business_name, item.hotel_name)
        // The shown sales figure is the sum of two counts. Example: sale_num 10 plus
        // untrue_sale_num 5 displays 15.
        helper.setText(R.id.score, "评分：${item.score} 销量：${item.sale_num + item.untrue_sale_num}")
        helper.displayImage(R.id.icon, item.avatar)
        // A new nested adapter is created on every bind, so the click handler below always indexes
        // the recommended list of the business currently bound to this row.
        val comAdapter = CommodityAdapter2(R.layout.item_nursing_home_commodity, item.recommended)
        helper.setAdapterG(R.id.recycleView, comAdapter, 3)
        comAdapter.clickItemDelay { position ->
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            // The product id is passed as a String extra under the key "id".
            intent.putExtra("id", item.recommended[position].id.toString())
            mContext.startActivity(intent)
        }
        val tvSecurity = helper.getView<View>(R.id.tv_security)
        tvSecurity.visible()
        // Only the exact string "0" hides the tag. Any other value, null included, leaves it
        // visible.
        if (item.security_deposit == "0") {
            tvSecurity.gone()
        } else
            tvSecurity.visible()
    }
}
