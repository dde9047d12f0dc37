/*
 * Binds each recommended product row: its name, a price styled with spans, sales and rating text,
 * an image, and cart stepper controls whose state comes from the item's carts object. Plus and
 * minus taps edit carts.number in place, toggle the minus button and count, and pass the change to
 * a callback the host installs through the set methods. The setters must run before any tap,
 * because the callbacks are lateinit and reading an unset one throws.
 */
package com.ralsatix.shihaoo.home.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.entity.SellerEntity.RecommendedBean

class OrderAdapter(layoutResId: Int, data: MutableList<RecommendedBean>) :
    BaseQuickAdapter<RecommendedBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The three callbacks take their arguments in different orders: add gets (product id, adapter
     * position), change gets (new number, cart id), and delete gets (cart id, adapter position).
     */
    private lateinit var addGoodsToCart : (Int,Int) -> Unit
    private lateinit var changeGoodsNum : (Int,Int) -> Unit
    private lateinit var deleteGoodsToCart : (Int,Int) -> Unit
    override fun convert(helper: BaseViewHolder, item: RecommendedBean) {
        helper.setText(R.id.tv_name, item.name)
        val originPrice = helper.getView<TextView>(R.id.price)
        val string = "¥" + item.origin_price.toFloat().setPriceFormat()
        val textx1 = SpannableString(string)
        // The size span starts at index 1, so the "¥" keeps its normal size while the digits are
        // drawn 1.5x. For "¥12.50" it covers indices 1 to 6. The bold span that follows covers the
        // whole string.
        textx1.setSpan(
            RelativeSizeSpan(1.5f),
            1,textx1.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        textx1.setSpan(
            StyleSpan(Typeface.BOLD), 0,
            textx1.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        originPrice.text = textx1
        helper.setText(R.id.applause_rate,"销量"+item.sale_num+" | 好评"+item.applause_rate+"%")
        helper.displayImage(R.id.icon, item.icon)
        val number = helper.getView<TextView>(R.id.num)
        val bt_down = helper.getView<View>(R.id.bt_down)
        // The minus button and the count are hidden first, because a recycled holder may still
        // show them from another item; they are shown again only for items with a cart entry.
        bt_down.invisible()
        helper.getView<View>(R.id.num).invisible()
        //添加过购物车后
        if (item.carts!=null) {
            number.visible()
            helper.setText(R.id.num, item.carts.number.toString()+"")
            //购物车数量大于0，显示减号
            if (item.carts.number>0){
                helper.getView<View>(R.id.bt_down).visible()
                helper.getView<View>(R.id.num).visible()
            }
        }
        helper.getView<View>(R.id.constraintLayout3).clickDelay {

        }
        helper.getView<View>(R.id.bt_down).clickDelay {
            // When the count drops to 0, the stepper is hidden and removal is requested with the
            // cart id. Any other value shows the count and reports the new number.
            item.carts.number=item.carts.number-1
            if (item.carts.number == 0) {
                helper.getView<View>(R.id.bt_down).invisible()
                helper.getView<View>(R.id.num).invisible()
                deleteGoodsToCart(item.carts.id,helper.adapterPosition)
            } else {
                helper.getView<View>(R.id.num).visible()
                changeGoodsNum(item.carts.number,item.carts.id)
            }
        }
        helper.getView<View>(R.id.bt_up).clickDelay {
            // A missing cart, or a count of zero, means the product is not in the cart yet. It is
            // therefore added by product id rather than incremented, and the local count is left
            // unchanged here.
            if (item.carts==null || item.carts.number==0){
                addGoodsToCart(item.id,helper.adapterPosition)
            }else{
                item.carts.number=item.carts.number+1
                if (item.carts.number > 0) {
                    helper.getView<View>(R.id.bt_down).visible()
                    helper.getView<View>(R.id.num).visible()
                }
                changeGoodsNum(item.carts.number,item.carts.id)
            }
        }
    }

    fun setChangeListener(changeGoodsNum: (Int, Int) -> Unit) {
        this.changeGoodsNum=changeGoodsNum
    }
    fun setAddToCartListener(addGoodsToCart: (Int, Int) -> Unit) {
        this.addGoodsToCart=addGoodsToCart
    }

    fun setDeleteToCartListener(deleteGoodsToCart: (Int, Int) -> Unit) {
        this.deleteGoodsToCart=deleteGoodsToCart
    }


}
