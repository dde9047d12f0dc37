/*
 * Shows goods handed in through the launching intent and opens the product detail screen for a
 * tapped row. The list field is filled by receiveData and read by setView, so it must be assigned
 * first or the lateinit read throws.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.entity.GoodsBean
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.order.adapter.GoodsBeanListAdapter
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew

class GoodsListActivityV5 : BaseMvpActivityImp() {

    private lateinit var list: List<GoodsBean>
    override fun onSuccess(model: BaseModel<*>, url: String) {

    }

    override fun setView() {
        setWhiteTitle("\u5546\u54c1\u5217\u8868")
        val adapter = GoodsBeanListAdapter(R.layout.item_goods_list,list)
        findViewById<RecyclerView>(R.id.rv_goods).setAdapterL(adapter)
        adapter.clickItem {
            val intent = Intent(mContext,ProductDetailActivityNew::class.java)
            // The tapped position indexes the same list the adapter shows, and the id is sent as a
            // string under "id".
            intent.putExtra("id",list[it].id.toString())
            mContext.startActivity(intent)
        }
    }

    override fun setContentView() = R.layout.activity_goods_list

    override fun receiveData() {
        // A missing "list" extra makes this cast throw.
        list = intent.getSerializableExtra("list") as List<GoodsBean>
    }
}
