/*
 * Binds one goods row of a detail list from a GoodsBean: the name, the origin price formatted by
 * setPriceFormat, the icon, the quantity and the buy-point tags. The creation time and the confirm
 * area are always hidden. Each bind sets a new image adapter on the nested list, built over
 * dblist, which belongs to this adapter rather than to the bound item.
 */
package com.ralsatix.shihaoo.order.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.entity.GoodsBean
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.setTextPriceType
import com.telrenex.library.BaseApplication
import com.telrenex.library.kotlin.setTagForGoods
import com.telrenex.library.tool.GlideImageLoader
import com.ralsatix.shihaoo.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.zhy.view.flowlayout.TagFlowLayout

class OrderDetailShopListAdapter2(
        mContext: Context, layoutId: Int, datas: List<GoodsBean>
) : CommonAdapter<GoodsBean>(mContext, layoutId, datas) {

    /**
     * Created once per adapter, and every row's image adapter receives this same instance.
     */
    private val dblist = ArrayList<String>()

    override fun convert(holder: ViewHolder, activityListBean: GoodsBean, position: Int) {
        //图片列表
        val imageRecyclerView = holder.getView<RecyclerView>(R.id.image_recyclerview)
        val nameTv = holder.getView<TextView>(R.id.name_tv)
        val rl_confirm = holder.getView<View>(R.id.rl_confirm)
        nameTv.text = activityListBean.name
        //商品价格
        val priceTv = holder.getView<TextView>(R.id.price_tv)
        val tagFlowLayout: TagFlowLayout = holder.getView(R.id.tag_goods)
        priceTv.setTextPriceType(activityListBean.origin_price.setPriceFormat())
        val shopImage = holder.getView<ImageView>(R.id.shop_image)

        GlideImageLoader().displayImage(BaseApplication.getContext(), activityListBean.icon, shopImage)
        //创建时间
        val creationTime = holder.getView<TextView>(R.id.creation_time)
        creationTime.visibility = View.GONE
        //商品数量
        val num = holder.getView<TextView>(R.id.num)
        // The quantity is read from num, so a num of 2 shows as "x2".
        num.text = "x" + activityListBean.num
        tagFlowLayout.setTagForGoods(activityListBean.buy_point.toString(), mContext)

        imageRecyclerView.setHasFixedSize(true)
        imageRecyclerView.isNestedScrollingEnabled = false
        // A new adapter is built on every bind, but its data is always dblist and never anything
        // taken from the bound item.
        val adapter = OrderImageListAdapter2(R.layout.item_order_image2, dblist)
        imageRecyclerView.setAdapterL(adapter,false,0,0,false)

        // The confirm area is hidden for every row.
        rl_confirm.gone()
    }
}
