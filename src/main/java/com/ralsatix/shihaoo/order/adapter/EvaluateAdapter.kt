/*
 * Builds one evaluation row for each ordered good, made of an editable text field, a star rating
 * and an image picker. Each of these writes its result straight back into the item's goods object.
 * The host registers an fdvAddListener through setGoodsChangeListener before any row is tapped.
 * The host is then told the row and the image index when an image or the add slot is tapped.
 * mRatings keeps each item's rating across rebinds.
 */
package com.ralsatix.shihaoo.order.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.other.FiveDiagramView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5.OrderGoodsBean

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class EvaluateAdapter(layoutResId: Int, data: MutableList<OrderGoodsBean>) :
        BaseQuickAdapter<OrderGoodsBean, EvaluateAdapter.MyViewHolder>(layoutResId, data) {


    /**
     * Must be set through setGoodsChangeListener before the first image tap, because reading an
     * unset lateinit throws.
     */
    private lateinit var mCallBack: fdvAddListener

    // Rating last chosen for each bound item, so a rebind keeps it.
    private val mRatings = java.util.IdentityHashMap<OrderGoodsBean, Float>()


    override fun convert(helper: MyViewHolder, item: OrderGoodsBean) {
        helper.displayImage(R.id.iv_icon, item.goods.icon)
        helper.setText(R.id.tv_name, item.goods.name)

        val tvTitle = helper.getView<EditText>(R.id.et1)
        // Recycled holders reuse the EditText, so the previous bind's watcher, kept in the view's
        // tag, is removed first. Without this, typing would also write into the item that was
        // bound earlier.
        val oldWatcher = tvTitle.getTag(R.id.et1) as? TextWatcher
        if (oldWatcher != null) tvTitle.removeTextChangedListener(oldWatcher)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Every keystroke writes the whole current text into goods.name.
                item.goods.name = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        }
        tvTitle.addTextChangedListener(watcher)
        tvTitle.setTag(R.id.et1, watcher)
        val mrBar = helper.getView<MaterialRatingBar>(R.id.mr_bar)
        // Each bind restores the item's chosen rating, or five stars if none was chosen, and
        // stores that in backStar, so an item the user never rates is saved as 5.
        mrBar.setOnRatingChangeListener(MaterialRatingBar.OnRatingChangeListener { ratingBar, rating -> mRatings[item] = rating; item.goods.backStar = rating })
        mrBar.setRating(mRatings[item] ?: 5f)//默认五星
        item.goods.backStar = mrBar.getRating()


        //获取图片控件
        val fiveDiagramView = helper.getView<FiveDiagramView>(R.id.fdv)

        fiveDiagramView.setImageLoader(GlideImageLoader())


        var list: MutableList<String> = java.util.ArrayList()
        var cs: MutableList<String> = java.util.ArrayList()



        // An item with no chosen images gets new, empty pathList and httpList, so the size check
        // and the refresh below never read null.
        if (item.goods.pathList == null || item.goods.pathList.isEmpty()) {
            item.goods.pathList = list
            item.goods.httpList = cs
        }



        if (item.goods.pathList.size > 0)
            fiveDiagramView.setImageSrc(item.goods.pathList)
        // Tapping an existing image reports isAdd false with that image's index as listPos. The
        // first argument is the row's position in the data.
        fiveDiagramView.setOnImageClickListener(FiveDiagramView.onImageClickListener { view, position ->
            mCallBack.onAdd(helper.adapterPosition, position, false)
        })
        fiveDiagramView.setOnImageAddClickListener(FiveDiagramView.onImageAddClickListener { view, position ->
            mCallBack.onAdd(helper.adapterPosition, position, true)
        })
        // This runs on every bind, even when pathList is empty and setImageSrc was skipped.
        fiveDiagramView.notifyimagesSetChanged(item.goods.pathList)

    }


    /**
     * Calling this again replaces the earlier receiver.
     */
    fun setGoodsChangeListener(listenr: fdvAddListener) {
        this.mCallBack = listenr
    }


    class MyViewHolder(view: View) : BaseViewHolder(view) {}

    /**
     * position is the row's adapter position, listPos is the image index and isAdd is true for the
     * add slot.
     */
    interface fdvAddListener {
        fun onAdd(position: Int, listPos: Int, isAdd: Boolean)
    }
}
