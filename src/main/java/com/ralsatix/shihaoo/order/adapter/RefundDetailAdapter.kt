/*
 * Binds one refund detail row per RefundDetailEntity2. The goods name, formatted original price,
 * icon, quantity and buy-point tags come from the entity's goods and goods_num, and the note block
 * is shown only when a note is present. Each bind creates a fresh OrderImageListAdapter2 over a
 * local list and fills that list from the comma-separated img_url. Image clicks open
 * PictureActivity with the full URL string.
 */
package com.ralsatix.shihaoo.order.adapter

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.setTextPriceType
import com.telrenex.library.BaseApplication
import com.telrenex.library.kotlin.setTagForGoods
import com.telrenex.library.tool.DataFormatUtil
import com.telrenex.library.tool.GlideImageLoader
import com.module.picture.PictureActivity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.entity.RefundDetailEntity2
import com.zhy.view.flowlayout.TagFlowLayout

class RefundDetailAdapter(layoutResId: Int, data: ArrayList<RefundDetailEntity2>) :
    BaseQuickAdapter<RefundDetailEntity2, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, activityListBean: RefundDetailEntity2) {
        val recyclerView = holder.getView<RecyclerView>(R.id.image_recyclerview)
        val overBtn = holder.getView<Button>(R.id.over_btn)
        val nameTv = holder.getView<TextView>(R.id.name_tv)
        val rlConfirm = holder.getView<View>(R.id.rl_confirm)
        val clNote = holder.getView<TextView>(R.id.cl_note)
        val goods = activityListBean.goods
        nameTv.text = goods.name
        val priceTv = holder.getView<TextView>(R.id.price_tv)
        val endTimeTv = holder.getView<TextView>(R.id.tv_end_time)
        val tagGoods = holder.getView<TagFlowLayout>(R.id.tag_goods)
        // The original price goes through setPriceFormat first, and the formatted result is handed
        // to setTextPriceType for display.
        priceTv.setTextPriceType(goods.origin_price.setPriceFormat())

        val shopImage = holder.getView<ImageView>(R.id.shop_image)
        val clEvaluate = holder.getView<ConstraintLayout>(R.id.cl_evaluate)
        holder.getView<View>(R.id.rl_confirm)
        GlideImageLoader().displayImage(BaseApplication.getContext(), goods.icon, shopImage)
        val numberTv = holder.getView<TextView>(R.id.creation_time)
        // The creation-time view is hidden on every bind in this adapter.
        numberTv.visibility = View.GONE

        val num = holder.getView<TextView>(R.id.num)
        // Quantity shows with an x prefix, so a goods_num of 2 reads x2.
        num.text = "x" + activityListBean.goods_num
        //商品标签
        val buyPoint = goods.buy_point.toString()
        tagGoods.setTagForGoods(buyPoint, mContext)

        recyclerView.setHasFixedSize(true)
        // 禁止滑动事件
        recyclerView.isNestedScrollingEnabled = false
        // A new image adapter is built on every bind, each backed by its own list.
        val imageList = ArrayList<String>()
        val orderImageListAdapter = OrderImageListAdapter2(
            R.layout.item_order_image2, imageList
        )
        recyclerView.setAdapterL(orderImageListAdapter)

        // The confirm block is hidden on every bind, whatever the note holds.
        rlConfirm.gone()
        // Without a note, the evaluate block is hidden and the note text and end time are cleared.
        if (DataFormatUtil.isAvailable(activityListBean.note)) {
            clEvaluate.visibility = View.VISIBLE
            clNote.text = activityListBean.note
            val imgUrl = activityListBean.img_url
            // Splitting on commas and dropping trailing empties turns a,b, into [a, b], so a
            // trailing comma adds no empty image entry.
            val ss = imgUrl.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            orderImageListAdapter.clickItemDelay {
                val intent = Intent(mContext, PictureActivity::class.java)
                // The intent carries the whole comma-separated img_url rather than the split list,
                // plus the clicked value as a string under position.
                intent.putExtra("img_url", activityListBean.img_url)
                intent.putExtra("position", it.toString())
                mContext.startActivity(intent)
            }
            // The list is cleared before refilling, so it holds exactly the URLs from this entity.
            imageList.clear()
            imageList.addAll(ss)
            // With a note but no image URLs, imageList is left empty and no refresh is sent.
            if (ss.isNotEmpty()) {
                orderImageListAdapter.notifyDataSetChanged()
            }
            // The completion time is shown as a fixed label prefix followed by completed_at.
            endTimeTv.text = "完成时间：" + activityListBean.completed_at
        } else {
            clEvaluate.visibility = View.GONE
            clNote.text = ""
            endTimeTv.text = ""
        }

    }
}
