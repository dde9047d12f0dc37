/*
 * Binds comment entries to the same comment row layout through BaseQuickAdapter. BaseQuickAdapter
 * calls convert for each item and supplies a BaseViewHolder that caches the row's child views.
 * convert resets visibility, splits comment_img into a nested horizontal image strip and fills in
 * the avatar, name, rating, text and time. The divider is made invisible under the item at the
 * last index of the adapter's data list.
 */
package com.ralsatix.shihaoo.product.detail.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrenex.library.BaseApplication
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.RoundAngleImageView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.entity.ProductCommentsEntity

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * 评论适配器
 *
 */

class ProductEvaluateItemBottomAdapter constructor(data: MutableList<ProductCommentsEntity.CommentsBean.DataBean>)
    : BaseQuickAdapter<ProductCommentsEntity.CommentsBean.DataBean, BaseViewHolder>(R.layout.layout_product_evaluate, data) {
    /**
     * Replaced on every convert call, so it only holds the layout manager of the row bound most
     * recently.
     */
    private var layout: LinearLayoutManager? = null
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ProductCommentsEntity.CommentsBean.DataBean) {
        val imageView = helper.getView<RoundAngleImageView>(R.id.iv_head_portrait)
        val userName = helper.getView<TextView>(R.id.tv_name)
        val ratingBar = helper.getView<MaterialRatingBar>(R.id.rb_rating)
        val content = helper.getView<TextView>(R.id.tv_content)
        val time = helper.getView<TextView>(R.id.tv_time)
        val rvImage = helper.getView<RecyclerView>(R.id.rv_image)
        val line = helper.getView<View>(R.id.line)



        // Both views are restored before binding, since a reused row may have hidden them for a
        // previous item.
        content.visibility=View.VISIBLE;
        rvImage.visibility=View.VISIBLE;

        val list = ArrayList<String>()
        // Null or empty comment_img hides the strip; otherwise "a.jpg,b.jpg" yields two image
        // paths for the nested adapter.
        if (item?.comment_img == null || item?.comment_img.equals("")) {
            rvImage.visibility = View.GONE
        } else {
            val split = item.comment_img.split(",")
            for (s in split) {
                list.add(s)
            }
        }
        // The application context is used here, and a fresh manager is created because one manager
        // cannot serve two RecyclerViews.
        layout = LinearLayoutManager(BaseApplication.getContext())
        layout!!.orientation = LinearLayoutManager.HORIZONTAL
        rvImage.setLayoutManager(layout)
        val productEvaluateImageAdapter = ProductEvaluateImageAdapter(BaseApplication.getContext(),list);
        rvImage.setAdapter(productEvaluateImageAdapter)

        //设置最多几颗星
        ratingBar.setNumStars(item.star.toInt())
        //设置当前个数
        ratingBar.setRating(item?.star!!)
        GlideImageLoader().displayImage(BaseApplication.getContext(), item?.avatar, imageView)

        content.text = item?.comment
        userName.text = item?.user
        time.text = item?.comment_at
        if (item.avatar != null && item.avatar.length > 0) {
            GlideImageLoader().displayImage(mContext, item.avatar, imageView)
        }
        // With no comment text the view is hidden; a non-empty comment sets the same text as
        // above.
        if (item.comment != null && item.comment.length > 0) {
            content.text = item.comment
        } else {
            content.visibility = View.GONE
        }
        // INVISIBLE keeps the divider's space on the last row while hiding it; other rows show it
        // again in case they were recycled from the last position.
        if (helper?.adapterPosition==data.size-1){
            line.visibility=View.INVISIBLE;
        } else {
            line.visibility=View.VISIBLE;
        }

    }

}
