/*
 * Shows the cart grouped by shop, with a nested CartGoodsListAdapter built for each shop's goods.
 * Tapping a goods item opens its product detail screen. The quantity and selection buttons change
 * the cart entities in place, then report through numberChangeListener and recompute totals with
 * getNumAndPayment, which sums the selected goods across every shop and passes the result to
 * goodsChangeListener. Selection stays consistent in both directions: toggling a shop header
 * selects or clears all its goods, and a shop counts as selected only when all of its goods are.
 * The shop position, goods position and count of the last quantity change are kept so that
 * changeNumber can write that count back later.
 */
package com.ralsatix.shihaoo.main.v2.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.click
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toast
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.entity.CartEntity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew

/**
 * 购物车
 */
class CartListAdapter(layoutResId: Int, data: ArrayList<CartEntity.DataListBean>)
    : BaseQuickAdapter<CartEntity.DataListBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Receives totals from getNumAndPayment; it is lateinit, so it must be set before any
     * selection or quantity tap, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var mCallBack: goodsChangeListener
    /**
     * Receives each accepted quantity change with the cart id; it is also lateinit and must be set
     * before the first quantity tap.
     */
    private lateinit var numberCallBack: numberChangeListener

    fun setGoodsChangeListener(listenr: goodsChangeListener) {
        this.mCallBack = listenr
    }

    fun setNumberChangeListener(listenr: numberChangeListener) {
        this.numberCallBack = listenr
    }

    override fun convert(helper: BaseViewHolder, item: CartEntity.DataListBean) {

        helper.getView<TextView>(R.id.shop_name_tv).text = item.hotel_name
        helper.getView<ImageView>(R.id.shop_image_iv).displayImage(item.avatar)
        // A new child adapter is built on every bind over this shop's own goodsList, so the child
        // handlers below edit this shop's data directly. The cast throws ClassCastException if
        // goodsList is not an ArrayList at runtime.
        val adapter = CartGoodsListAdapter(com.ralsatix.shihaoo.R.layout.item_shopping_car_edit, item.goodsList as ArrayList<CartEntity.DataListBean.GoodsListBean>)
        helper.getView<RecyclerView>(R.id.goods_recyclerview)!!.setAdapterL(adapter)

        //我的item 选择状态
        helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_unselected)
        if (item.isSelected) {
            helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_selected)
        } else {
            helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_unselected)
        }

        // it is the goods position inside this shop; the goods id is passed as a String extra
        // under "id".
        adapter.clickItem {
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            val id = item.goodsList[it].id
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an Activity
            // context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("id", id.toString())
            mContext.startActivity(intent)
        }

        adapter.clickItemChild { view, it ->
            when (view.id) {
                R.id.bt_up -> {
                    val id = item.goodsList[it].carts.id

                    // These positions are recorded so that changeNumber can later address this
                    // goods item; the count is incremented in place before it is reported.
                    busPos = helper.adapterPosition
                    position = it

                    ++item.goodsList[it].carts.number
                    num = item.goodsList[it].carts.number

                    numberCallBack.onChange(num, id)
                    getNumAndPayment()
                }

                R.id.bt_down -> {
                    val id = item.goodsList[it].carts.id
                    busPos = helper.adapterPosition
                    position = it
                    // A decrement from 1 gives 0, which is reset to 1 with a toast and is not
                    // reported. A decrement from 3 gives 2, which calls onChange(2, id) and
                    // recomputes the totals.
                    --item.goodsList[it].carts.number
                    num = item.goodsList[it].carts.number
                    if (num == 0) {
                        num = 1
                        item.goodsList[it].carts.number = num
                        "商品数最小为 1".toast()
                    } else {
                        numberCallBack.onChange(num, id)
                        getNumAndPayment()
                    }
                }
                R.id.iv_selected -> {

                    item.goodsList[it].isSelected = !item.goodsList[it].isSelected
                    //是否是选则所有子item ，是则改变父类状态
                    var num = 0
                    for (i in item.goodsList) {
                        if (i.isSelected)
                            num++
                    }

                    // For example, with 3 goods all selected, 3 == 3 marks the shop selected;
                    // clearing one of them gives 2 != 3 and clears the shop.
                    if (num == item.goodsList.size) {
                        helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_selected)
                        item.isSelected = true
                    } else {
                        helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_unselected)
                        item.isSelected = false
                    }

                    getNumAndPayment()

                    adapter.notifyItemChanged(it)
                    adapter.notifyDataSetChanged()

                }
            }
        }

        // Tapping the shop header toggles the shop and forces the same state onto every one of its
        // goods.
        helper.getView<View>(R.id.ll_title)!!.click {
            item.isSelected = !item.isSelected

            if (item.isSelected) {
                for (i in item.goodsList) {
                    i.isSelected = true
                }
            } else {
                for (i in item.goodsList) {
                    i.isSelected = false
                }
            }

            //父item选择状态
            if (item.isSelected) {
                helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_selected)
            } else {
                helper.getView<ImageView>(R.id.iv_selected).setImageResource(R.drawable.icon_button_unselected)
            }

            // 累加数量价格
            getNumAndPayment()

            // Rebinding this shop row runs convert again, which builds a fresh child adapter
            // showing the new goods selection.
            notifyItemChanged(helper.adapterPosition);
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取数量 价格
     */
    fun getNumAndPayment() {
        // Only selected goods with a non-null origin_price add to the count and the payment. For
        // example, selected items priced 12.5 ×2 and 3 ×1 give num 3 and payment 28.0.
        var num = 0
        var payment = 0F
        for (i in data) {
            for (j in i.goodsList) {
                if (j.isSelected) {
                    if (j.origin_price != null) {
                        num += j.carts.number
                        payment += j.origin_price.toFloat() * j.carts.number
                    }
                }
            }
        }
        mCallBack.onChange(num, payment)
    }

    /**
     * Implemented by the host to show the selected count and total price.
     */
    interface goodsChangeListener {
        fun onChange(num: Int, payment: Float)
    }

    /**
     * Implemented by the host to apply a quantity change for the given cart id.
     */
    interface numberChangeListener {
        fun onChange(num: Int, id: Int)
    }

    //父类添加全选，子类改变也改变，子类取消，父类也取消
    private var busPos = 0
    /**
     * The goods index within shop busPos that the last quantity tap touched.
     */
    private var position = 0
    private var num = 0

    /**
     * Writes the stored count back into the goods item at busPos and position. The stored values
     * are only meaningful after a bt_up or bt_down tap.
     */
    fun changeNumber() {
        data[busPos].goodsList[position].carts.number = num
    }
}
