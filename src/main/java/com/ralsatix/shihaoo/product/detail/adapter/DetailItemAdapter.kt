/*
 * Binds detail entries to rows that show either Unicode-decoded text or an image loaded through
 * Glide, chosen by each entry's type. Row creation, selection styling and item clicks are hooks
 * called by BaseSingleAdapter. Clicks are passed on to a listener only after one has been
 * registered with setOnRecyclerViewClickListener.
 */
package com.ralsatix.shihaoo.product.detail.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.tool.Unicode
import com.telrenex.library.weight.adapter.BaseSingleAdapter
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.entity.DetailEditEntity

/**
 * 功能描述：商品详情item
 */
class DetailItemAdapter(private val context: Context, private val data: ArrayList<DetailEditEntity>) : BaseSingleAdapter<DetailItemAdapter.MyViewHolder, DetailEditEntity>(context, data) {

    /**
     * This stays null until setOnRecyclerViewClickListener is called, and clicks are dropped until
     * then.
     */
    private var listener: OnRecyclerViewClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_detail, viewGroup, false)
        return MyViewHolder(view)
    }

    /**
     * 绑定item的数据
     */
    override fun onBindView(holder: MyViewHolder, position: Int) {
        // Both views are hidden first so that a recycled row shows only the view that matches the
        // current entry's type. An entry whose type is neither 0 nor 1 ends up with both views
        // hidden.
        holder.mTvContent.visibility = View.GONE
        holder.mIvImage.visibility = View.GONE

        // Type 0 is text. value holds Unicode escapes, which are decoded before display.
        if (data[position].getType() == 0) {
            holder.mTvContent.visibility = View.VISIBLE
            holder.mTvContent.text = Unicode().unicode2String(data[position].value)
            val height = holder.mTvContent.height
            // The height is reset to WRAP_CONTENT on every bind so that the row resizes to fit
            // each entry's content.
            val lp = holder.mTvContent.getLayoutParams() as LinearLayout.LayoutParams
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            holder.mTvContent.layoutParams = lp
        }

        // Type 1 is an image. value is passed to the image loader as its source.
        if (data[position].getType() == 1) {
            holder.mIvImage.visibility = View.VISIBLE
            GlideImageLoader().displayImage(mContext, data[position].value, holder.mIvImage)
            val height = holder.mIvImage.height
            val lp = holder.mIvImage.getLayoutParams() as LinearLayout.LayoutParams
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            holder.mIvImage.layoutParams = lp
        }
    }

    /**
     * This applies the highlight drawable when the base adapter marks the row as selected.
     * onItemUnselectedView clears it by setting resource 0.
     */
    override fun onItemSelectedView(holder: MyViewHolder) {
        holder.mTvDetail.setBackgroundResource(R.drawable.background_detail_item)
    }

    override fun onItemUnselectedView(holder: MyViewHolder) {
        holder.mTvDetail.setBackgroundResource(0)
    }

    /**
     * The click reports the whole row view together with its adapter position.
     */
    override fun itemOnClickListener(holder: MyViewHolder, position: Int) {
        if (listener != null) {
            listener!!.onClick(holder.itemView, position)
        }
    }

    fun setOnRecyclerViewClickListener(listener: OnRecyclerViewClickListener) {
        this.listener = listener
    }

    /**
     * The views are looked up once per inflated row. tv_content is resolved from the
     * com.aliyun.demo R class, not this module's own R class.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mIvImage: ImageView
        val mTvContent: TextView
        val mTvDetail: View

        init {
            mIvImage = view.findViewById(R.id.iv_image)
            mTvContent = view.findViewById(com.aliyun.demo.R.id.tv_content)
            mTvDetail = view.findViewById(R.id.item_detail)
        }
    }

    interface OnRecyclerViewClickListener {
        fun onClick(v: View, position: Int)
    }
}
