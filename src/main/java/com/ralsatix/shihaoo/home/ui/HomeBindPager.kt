/*
 * Fragment that shows one bound care home with a three-column grid of its goods, built from a
 * ThreeGoodsBean passed in the arguments. newInstance stores the bean under the "message" key, and
 * receiveData reads it back into bean, which initView then uses to fill the views. Clicking the
 * card opens BusinessActivity with the business id. Clicking a goods item opens
 * ProductDetailActivityNew with that item's id.
 */
package com.ralsatix.shihaoo.home.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.weight.RoundAngleImageView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.adapter.CommodityAdapter
import com.ralsatix.shihaoo.home.entity.ShopHomeEntity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew

import java.io.Serializable

class HomeBindPager : BaseMvpFragmentImp(), View.OnClickListener {
    /**
     * This empty default keeps the property non-null until receiveData replaces it from the
     * arguments.
     */
    private var bean: ShopHomeEntity.ThreeGoodsBean = ShopHomeEntity.ThreeGoodsBean()

    override fun receiveData() {
        // This throws if the arguments are missing or "message" holds anything other than a
        // ThreeGoodsBean, so the fragment must be created through newInstance.
        bean = arguments!!.getSerializable("message") as ShopHomeEntity.ThreeGoodsBean
    }


    @SuppressLint("SetTextI18n")
    override fun initView(rootView: View) {
        // A null hotel_name means no bound home, so every view keeps its layout state and no click
        // handlers are attached.
        if (bean.business.hotel_name != null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_item).clickDelay {
                var intent = Intent(mContext, BusinessActivity::class.java)
                intent.putExtra("id", bean.business.id)
                startActivity(intent)
            }
            requireView().findViewById<TextView>(R.id.iv_ranking).setBackgroundResource(R.drawable.main_home_iv_nursing_home_bound)
            requireView().findViewById<TextView>(R.id.iv_ranking).text =
                    "已绑定养老院"
            requireView().findViewById<TextView>(R.id.hotel_name).text =
                    bean.business.hotel_name
            requireView().findViewById<RoundAngleImageView>(R.id.avatar)
                    .displayImage(bean.business.avatar)
            requireView().findViewById<ImageView>(R.id.iv_vip).visible()
            // The badge is hidden only when the deposit is exactly the string "0". A value such as
            // "0.00" or "500" leaves it visible.
            if (bean.business.security_deposit == "0") {
                requireView().findViewById<ImageView>(R.id.iv_vip).gone()

            } else {
                requireView().findViewById<ImageView>(R.id.iv_vip).visible()

            }
            // The adapter and the click handler below share bean.goods, so an adapter position
            // indexes the same list the grid shows.
            var adapter = CommodityAdapter(R.layout.item_nursing_home_commodity, bean.goods)
            requireView().findViewById<RecyclerView>(R.id.rl_commodity).layoutManager =
                    GridLayoutManager(
                            mContext,
                            3
                    )
            requireView().findViewById<RecyclerView>(R.id.rl_commodity).adapter = adapter
            adapter.clickItemDelay {
                var i = Intent(mContext, ProductDetailActivityNew::class.java)
                // Position it selects the tapped goods item; for example, tapping the fourth cell
                // (position 3, the first cell of row two) sends goods[3].id as a String extra.
                val id = bean.goods[it].id.toString()
                i.putExtra("id", id)
                mContext.startActivity(i)
            }

        }
    }

    override fun setContentView(): Int {
        return R.layout.main_recycle_item_binder
    }


    companion object {

        /**
         * This is the only path shown that fills the "message" argument that receiveData requires.
         */
        fun newInstance(message: ShopHomeEntity.ThreeGoodsBean): HomeBindPager {
            val args = Bundle()
            val fragment = HomeBindPager()
            // Casting to Serializable lets the Bundle store the bean, and receiveData reads it
            // back under the same "message" key.
            args.putSerializable("message", message as Serializable)
            fragment.arguments = args
            return fragment
        }


    }

    override fun onClick(v: View) {

    }

    override fun onSuccess(model: BaseModel<*>, string: String) {
    }
}
