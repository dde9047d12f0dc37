/*
 * Shows review image URLs as thumbnails. Tapping a thumbnail opens PictureActivity for that single
 * image. Each bind loads the URL through GlideImageLoader and attaches a click handler that builds
 * the launch intent.
 */
package com.ralsatix.shihaoo.product.detail.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alvonix.library.kotlin.clickDelay
import com.telrenex.library.constant.Constants
import com.telrenex.library.tool.GlideImageLoader
import com.module.picture.PictureActivity
import com.ralsatix.shihaoo.R
import java.text.DecimalFormat

class ProductEvaluateImageAdapter(private val context: Context, private val datas: List<String>) : RecyclerView.Adapter<ProductEvaluateImageAdapter.MyViewHolder>() {
    private var listener: OnRecyclerViewClickListener? = null

    internal var df: DecimalFormat = DecimalFormat("######0.00")

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_product_evaluate_item, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        GlideImageLoader().displayImage(context, datas[position], viewHolder.mIvImg)
        // clickDelay wraps the handler, so opening the viewer happens only through this library
        // helper.
        viewHolder.mIvImg.clickDelay {
            val intent = Intent()
            // A shared flag in Constants is set before the viewer starts, and this step runs on
            // every tap.
            Constants.CAN_IMAGE = true
            intent.putExtra("img_url", datas[position])
            // The position is sent as the string "0" with single set to true, so the viewer
            // receives exactly one URL at index 0.
            intent.putExtra("position", "0")
            intent.putExtra("single", true)
            // NEW_TASK is set because the adapter's context need not be an Activity. Android
            // requires this flag to start an activity from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClass(context, PictureActivity::class.java!!)
            context.startActivity(intent)
        }
    }

    fun setOnRecyclerViewClickListener(listener: OnRecyclerViewClickListener) {
        this.listener = listener
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mIvImg: ImageView

        init {
            mIvImg = view.findViewById(R.id.iv_img)
        }
    }

    interface OnRecyclerViewClickListener {
        fun onClick(v: View)
    }
}
