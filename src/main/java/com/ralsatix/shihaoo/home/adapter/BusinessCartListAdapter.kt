/*
 * Shows a business's goods as cart rows with a quantity and minus/plus buttons. Each press changes
 * the quantity held on the item's cart entry in place. The change is then passed to one of three
 * callbacks that the host registers through the setters. The callbacks are lateinit, so all three
 * setters must run before any row button is pressed.
 */
package com.ralsatix.shihaoo.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.entity.CartEntity

class BusinessCartListAdapter(layoutResId: Int, data: MutableList<CartEntity.DataListBean.GoodsListBean>) : BaseQuickAdapter<CartEntity.DataListBean.GoodsListBean, BaseViewHolder>(layoutResId, data) {


    /**
     * The caller supplies these callbacks. Reading one before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addGoodsToCart: (id: Int, pos: Int) -> Unit
    private lateinit var changeGoodsNum: (num: Int, id: Int) -> Unit
    private lateinit var deleteGoodsToCart: (id: Int, pos: Int) -> Unit

    override fun convert(helper: BaseViewHolder, item: CartEntity.DataListBean.GoodsListBean) {
        helper.setText(jiguang.chat.R.id.tv_price, item.origin_price)
        // A goods item with no cart entry shows a quantity of 0.
        helper.setText(R.id.num, item.carts?.number?.toString() ?: "0")
        helper.setText(jiguang.chat.R.id.tv_name, item.name)
        // Bound rows are recycled, so the minus button and the count are made visible again here.
        // Otherwise a row hidden at zero would stay hidden when it is reused.
        helper.getView<View>(R.id.bt_down).visible()
        helper.getView<View>(R.id.num).visible()
        helper.getView<View>(R.id.bt_down).clickDelay {
            // Example: a quantity of 1 becomes 0, so the controls hide and deleteGoodsToCart gets
            // the cart id and row position. A quantity of 3 becomes 2, and changeGoodsNum(2,
            // cartId) is sent.
            item.carts.number -= 1
            if (item.carts.number == 0) {
                // Quantity dropped to zero: hide the controls and remove the goods from the cart
                helper.getView<View>(R.id.bt_down).invisible()
                helper.getView<View>(R.id.num).invisible()
                deleteGoodsToCart(item.carts.id, helper.adapterPosition)
            } else {
                changeGoodsNum(item.carts.number, item.carts.id)
            }

        }
        helper.getView<View>(R.id.bt_up).clickDelay {
            // With no cart entry yet, the goods id (not a cart id) is sent to add it. Otherwise
            // the existing entry's count goes up and the new total is reported with its cart id.
            if (item.carts == null) {
                addGoodsToCart(item.id, helper.adapterPosition)
            } else {
                item.carts.number += 1
                if (item.carts.number > 0) {
                    helper.getView<View>(R.id.bt_down).visible()
                }
                changeGoodsNum(item.carts.number, item.carts.id)
            }

        }

    }

    fun setChangeListener(changeGoodsNum: (num: Int, id: Int) -> Unit) {
        this.changeGoodsNum = changeGoodsNum
    }

    fun setAddToCartListener(addGoodsToCart: (id: Int, pos: Int) -> Unit) {
        this.addGoodsToCart = addGoodsToCart
    }

    fun setDeleteToCartListener(deleteGoodsToCart: (id: Int, pos: Int) -> Unit) {
        this.deleteGoodsToCart = deleteGoodsToCart
    }
}
