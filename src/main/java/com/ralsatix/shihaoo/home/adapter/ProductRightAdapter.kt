/*
 * Binds a sectioned list in which category header rows and goods rows each pick their layout and
 * binding by item view type, and lets the user step a goods' cart quantity up or down. Button taps
 * change the bound goods' carts number in place, then report out through three lambdas. The host
 * must register all three with the setters before any tap, since reading an unset lateinit field
 * throws. Header rows are handed to FullSpanUtil when the list and each row attach.
 */
package com.ralsatix.shihaoo.home.adapter

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.visible
import com.telrenex.library.kotlin.setTagForGoods
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.entity.SellerEntity

class ProductRightAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * TYPE_TITLE items must be SellerEntity.CategoryBean and TYPE_CONTENT items
     * SellerEntity.CategoryBean.GoodsBean, or the casts in convert throw ClassCastException.
     */
    companion object {
        val TYPE_TITLE = 1
        val TYPE_CONTENT = 2
    }

    /**
     * Called with (new quantity, cart id) when an existing cart entry's count changes.
     */
    private lateinit var changeGoodsNum: (Int, Int) -> Unit
    /**
     * Called with (goods id, adapter position) when a goods with no carts entry is increased.
     */
    private lateinit var addGoodsToCart: (Int, Int) -> Unit
    /**
     * Called with (cart id, adapter position) once a decrease brings the count to zero.
     */
    private lateinit var deleteGoodsToCart: (Int, Int) -> Unit

    init {
        addItemType(TYPE_TITLE, R.layout.itme_list_sticky_title)
        addItemType(TYPE_CONTENT, R.layout.item_fragment_home_product)
    }

    /**
     * Passes TYPE_TITLE to FullSpanUtil so header rows get the full span of a multi-column layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_TITLE)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_TITLE)
    }

    override fun convert(viewHolder: BaseViewHolder, item: MultiItemEntity) {

        // 最后一项底部留出空白
        if (viewHolder.adapterPosition == data.size - 1) {
            var p = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            p.setMargins(0, 0, 0, dp(70))
            viewHolder.itemView.layoutParams = p
        } else {

            // Recycled views keep their layout params, so this reset clears a 70dp bottom margin
            // left over from having shown the last row.
            var p = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            p.setMargins(0, 0, 0, 0)
            viewHolder.itemView.layoutParams = p
        }

        when (viewHolder.itemViewType) {
            TYPE_TITLE -> {
                var bean = item as SellerEntity.CategoryBean
                // A category named Drinks with three goods shows "Drinks(3)".
                viewHolder.setText(R.id.vTitle, "${bean.name}(${bean.goods.size})")
            }
            TYPE_CONTENT -> {

                var bean = item as SellerEntity.CategoryBean.GoodsBean
                viewHolder.setText(R.id.tv_name, bean.name)
                var tv = viewHolder.getView<TextView>(R.id.tv_price)
                val str = bean.origin_price.toFloat().setPriceFormat()

                // If setPriceFormat yields 12.50 the text is "¥12.50", six characters; the size
                // span covers indices 1 to 6, so only the digits grow 1.5 times, while the bold
                // span covers the symbol too.
                val spannableString = SpannableString("¥$str")

                val sizeSpan =
                    RelativeSizeSpan(1.5F)//参数表示相对size
                spannableString.setSpan(
                    sizeSpan,
                    1,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                val styleSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(
                    styleSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tv.text = spannableString

                viewHolder.setTagForGoods(R.id.ll_label, bean.buy_point)

                viewHolder.setText(R.id.contactSeller, "售量${bean.sale_num} | 好评${bean.applause_rate.toFloat().setPriceFormat()}%")

                viewHolder.displayImage(R.id.iv_head, bean.icon)

                val num = viewHolder.getView<TextView>(R.id.num)
                // Both controls are hidden first because a recycled view may still show another
                // goods' quantity; they are shown again only when carts is non-null, and the
                // decrease button only for a positive count.
                viewHolder.getView<View>(R.id.bt_down).invisible()
                viewHolder.getView<View>(R.id.num).invisible()

                bean.carts?.let {
                    num.visible()
                    viewHolder.setText(R.id.num, bean.carts!!.number.toString())
                    if (bean.carts!!.number > 0) {
                        viewHolder.getView<View>(R.id.bt_down).visible()
                    }
                }

                viewHolder.getView<View>(R.id.constraintLayout3).clickDelay {
                }


                // The button is visible only with a non-null carts entry, which the !! relies on.
                // A count of 3 becomes 2 and is reported as changeGoodsNum(2, cartId); a count of
                // 1 becomes 0, hides both controls and calls deleteGoodsToCart with the cart id
                // and current position.
                viewHolder.getView<View>(R.id.bt_down).clickDelay {
                    item as SellerEntity.CategoryBean.GoodsBean

                    --item.carts!!.number

                    if (item.carts!!.number == 0) {
                        viewHolder.getView<View>(R.id.bt_down).invisible()

                        viewHolder.getView<View>(R.id.num).invisible()
                        deleteGoodsToCart(item.carts!!.id, viewHolder.adapterPosition)
                    } else {
                        changeGoodsNum(item.carts!!.number, item.carts!!.id)
                    }

                }

                // With no carts entry, the goods id and position go to addGoodsToCart and nothing
                // changes locally. Otherwise the count rises, e.g. 0 to 1, the decrease button is
                // shown and changeGoodsNum reports the new count with the cart id.
                viewHolder.getView<View>(R.id.bt_up).clickDelay {
                    item as SellerEntity.CategoryBean.GoodsBean

                    if (item.carts == null) {
                        addGoodsToCart(item.id, viewHolder.adapterPosition)
                    } else {
                        ++item.carts!!.number

                        if (item.carts!!.number > 0) {
                            viewHolder.getView<View>(R.id.bt_down).visible()
                        }
                        changeGoodsNum(item.carts!!.number, item.carts!!.id)
                    }
                }
            }
        }
    }


    /**
     * Each setter must run before the user taps a quantity button.
     */
    fun setChangeListener(changeGoodsNum: (Int, Int) -> Unit) {
        this.changeGoodsNum = changeGoodsNum
    }

    fun setAddToCartListener(addGoodsToCart: (Int, Int) -> Unit) {
        this.addGoodsToCart = addGoodsToCart
    }

    fun setDeleteToCartListener(deleteGoodsToCart: (Int, Int) -> Unit) {
        this.deleteGoodsToCart = deleteGoodsToCart
    }
}
