/*
 * Binds each entry of a fixed comment list to a recycled row that shows the avatar, user name,
 * star rating, comment text, time and a horizontal strip of comment images. onCreateViewHolder
 * inflates the comment row layout, and MyViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the comment at the given position. For the nested
 * image list, each bind builds a new horizontal LinearLayoutManager and a new
 * ProductEvaluateImageAdapter. The divider under a row is hidden only for the last comment.
 */
package com.ralsatix.shihaoo.product.detail.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telrenex.library.BaseApplication
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.RoundAngleImageView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.entity.ProductDetailEntity

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class ProductEvaluateItemATopAdapter constructor(private val context: Context, private val data: List<ProductDetailEntity.CommentsBean>) : RecyclerView.Adapter<ProductEvaluateItemATopAdapter.MyViewHolder>() {
    /**
     * Overwritten on every bind, so it refers only to the layout manager created most recently;
     * each nested RecyclerView keeps the one it was given.
     */
    private var layout: LinearLayoutManager? = null


    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
     * parent's layout params still apply.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_product_evaluate, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        // Rows are reused, so both views are made visible again first; otherwise a GONE set for an
        // earlier comment with no text or images would carry over to this one.
        viewHolder.mTvContent.visibility=View.VISIBLE;
        viewHolder.mRvImage.visibility=View.VISIBLE;
        val list = ArrayList<String>()
        // comment_img holds comma-separated image paths, so "a.jpg,b.jpg" gives two list entries;
        // null or empty leaves the list empty and hides the strip.
        if (data.get(position).comment_img == null || data.get(position).comment_img.equals("")) {
            viewHolder.mRvImage.visibility = View.GONE
        } else {
            val split = data.get(position).comment_img.split(",")
            for (s in split) {
                list.add(s)
            }
        }
        // A new manager is built for each bind because a layout manager already attached to one
        // RecyclerView cannot be attached to another.
        layout = LinearLayoutManager(context)
        layout!!.orientation = LinearLayoutManager.HORIZONTAL
        viewHolder.mRvImage.setLayoutManager(layout)
        val productEvaluateImageAdapter = ProductEvaluateImageAdapter(
        context,
        list
      );
        viewHolder.mRvImage.setAdapter(productEvaluateImageAdapter)

        //设置最多几颗星
        viewHolder.mRbRating.setNumStars(data.get(position).star.toInt())
        //设置当前个数
        viewHolder.mRbRating.setRating(data.get(position).star)
        // With no avatar the drawable is cleared, so a recycled row does not keep showing the
        // previous user's picture.
        if (data.get(position).avatar != null && data.get(position).avatar.length>0){
            GlideImageLoader().displayImage(BaseApplication.getContext(),data.get(position).avatar,viewHolder.mIvHeadPortrait)
        }else{
            viewHolder.mIvHeadPortrait.setImageDrawable(null)
        }

        // A missing or empty comment hides the text view, which the reset at the top makes visible
        // again on the next bind.
        if (data.get(position).comment != null && data.get(position).comment.length>0){
            viewHolder.mTvContent.text = data.get(position).comment
        }else{
                viewHolder.mTvContent.visibility = View.GONE
            }
        viewHolder.mTvName.text = data.get(position).user
        viewHolder.mTvTime.text = data.get(position).comment_at
        // Non-last rows set the divider to VISIBLE explicitly because a recycled holder may have
        // been the last row before.
        if (position==data.size-1){
            viewHolder.line.visibility=View.GONE;
        } else {
            viewHolder.line.visibility=View.VISIBLE;
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up the row's child views once per inflated row, so every later bind reuses these
     * references.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
       var  mIvHeadPortrait:RoundAngleImageView
       var  mTvName:TextView
       var  mRbRating:MaterialRatingBar
       var  mTvContent:TextView
       var  mTvTime:TextView
       var  mRvImage:RecyclerView
       var  line:View


        init {
            mIvHeadPortrait= view.findViewById(R.id.iv_head_portrait)
            mTvName= view.findViewById(R.id.tv_name)
            mRbRating= view.findViewById(R.id.rb_rating)
            mTvContent= view.findViewById(R.id.tv_content)
            mTvTime= view.findViewById(R.id.tv_time)
            mRvImage= view.findViewById(R.id.rv_image)
            line= view.findViewById(R.id.line)
        }

    }
}
