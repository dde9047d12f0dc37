/*
 * Binds one ordered-goods row of the order detail screen: the name, the formatted origin price,
 * the icon, the quantity and the buy-point tags, plus a nested list of the row's evaluation
 * images. The evaluation block, its images and the completion time appear only when the row's note
 * passes DataFormatUtil.isAvailable. Otherwise the block is hidden and its texts are emptied, so a
 * recycled holder keeps nothing from an earlier row.
 */
package com.ralsatix.shihaoo.order.adapter

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setTextPriceType
import com.alvonix.library.kotlin.clickItemDelay
import com.telrenex.library.BaseApplication
import com.telrenex.library.kotlin.setPriceFormat2
import com.telrenex.library.kotlin.setTagForGoods
import com.telrenex.library.tool.DataFormatUtil
import com.telrenex.library.tool.GlideImageLoader
import com.module.picture.PictureActivity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.OrderDetailEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.zhy.view.flowlayout.TagFlowLayout

class OrderDetailShopListAdapter(
        mContext: Context, layoutId: Int, datas: List<OrderDetailEntity.OrderGoodsBean>
) : CommonAdapter<OrderDetailEntity.OrderGoodsBean>(mContext, layoutId, datas) {

    /**
     * Called for each visible position. activityListBean is that row's item, and position indexes
     * the adapter's mDatas list.
     */
    override fun convert(holder: ViewHolder, activityListBean: OrderDetailEntity.OrderGoodsBean, position: Int) {
        //图片列表
        val imageRecyclerView = holder.getView<RecyclerView>(R.id.image_recyclerview)
        val overBtn = holder.getView<Button>(R.id.over_btn)
        val nameTv = holder.getView<TextView>(R.id.name_tv)
        val rl_confirm = holder.getView<View>(R.id.rl_confirm)
        val clNode = holder.getView<TextView>(R.id.cl_note)
        nameTv.text = activityListBean.goods.name
        //商品价格
        val priceTv = holder.getView<TextView>(R.id.price_tv)
        val tvEndTime = holder.getView<TextView>(R.id.tv_end_time)
        val tagFlowLayout: TagFlowLayout = holder.getView(R.id.tag_goods)
        // setPriceFormat2 formats origin_price first, and setTextPriceType then writes the result
        // into the view.
        priceTv.setTextPriceType(activityListBean.goods.origin_price.setPriceFormat2())
        val shopImage = holder.getView<ImageView>(R.id.shop_image)
        val clEvaluate = holder.getView<ConstraintLayout>(R.id.cl_evaluate)
        holder.getView<View>(R.id.rl_confirm)

        GlideImageLoader().displayImage(BaseApplication.getContext(), activityListBean.goods.icon, shopImage)
        //创建时间
        val creationTime = holder.getView<TextView>(R.id.creation_time)
        creationTime.visibility = View.GONE
        //商品数量
        val num = holder.getView<TextView>(R.id.num)
        num.text = "x" + activityListBean.goods_num
        tagFlowLayout.setTagForGoods(activityListBean.goods.buy_point.toString(), mContext)
        // The image list keeps its layout size and does no nested scrolling, so it moves with the
        // outer list instead of scrolling on its own.
        imageRecyclerView.setHasFixedSize(true)
        imageRecyclerView.isNestedScrollingEnabled = false
        // A new image adapter is built on every bind, over a list of its own.
        val rowImages = ArrayList<String>()
        val adapter = OrderImageListAdapter2(R.layout.item_order_image2, rowImages)
        imageRecyclerView.setAdapterL(adapter,false,0,0,false)

        // The confirm area is hidden for every row, whatever the item holds.
        rl_confirm.gone()

        // The note alone decides whether the evaluation block, the images and the completion time
        // are shown for this row.
        if (DataFormatUtil.isAvailable(activityListBean.note)) {
            clEvaluate.visibility = View.VISIBLE
            clNode.text = activityListBean.note
            // Splitting on commas and dropping trailing empty pieces turns "a.jpg,b.jpg," into
            // [a.jpg, b.jpg]. An empty img_url gives an empty array, because its single empty
            // piece counts as trailing and is dropped.
            var arr = activityListBean.img_url.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Tapping an image opens PictureActivity with the whole comma-separated img_url string
            // under "img_url", and with the click's argument turned into a string under
            // "position".
            adapter.clickItemDelay {
                val intent = Intent(mContext, PictureActivity::class.java)
                intent.putExtra("img_url", activityListBean.img_url)
                intent.putExtra("position", it.toString())
                mContext.startActivity(intent)
            }


            // The fresh list is filled only after the adapter already holds it, so the adapter has
            // to be told about the change.
            rowImages.clear()
            rowImages.addAll(arr)
            // With no images the adapter is not notified, and the nested list stays empty.
            if (arr.isNotEmpty()) {
                adapter.notifyDataSetChanged()
            }

            // mDatas[position] is the same item this call received, so completed_at comes from the
            // row being bound.
            val entity = mDatas[position]
            tvEndTime.text = "完成时间：${entity.completed_at}"

        } else {
            // Clearing these texts stops a recycled holder from showing the previous row's note or
            // completion time.
            clEvaluate.visibility = View.GONE
            clNode.text = ""
            tvEndTime.text = ""
        }
    }
}
