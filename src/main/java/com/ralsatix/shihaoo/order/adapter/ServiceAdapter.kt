/*
 * Binds each GoodsBean to a service row on the CommonAdapter base, showing the name and the serve
 * price.
 */
package com.ralsatix.shihaoo.order.adapter

import android.content.Context
import android.widget.TextView
import com.entity.GoodsBean
import com.alvonix.library.kotlin.setPriceFormat
import com.ralsatix.shihaoo.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * mContext is kept as a property and also passed up to CommonAdapter.
 */
class ServiceAdapter(
    private val mContext: Context,
    layoutId: Int,
    datas: List<GoodsBean>
) : CommonAdapter<GoodsBean>(mContext, layoutId, datas) {
    override fun convert(holder: ViewHolder, activityListBean: GoodsBean, position: Int) {
        val nameTv = holder.getView<TextView>(R.id.name)
        nameTv.text=activityListBean.name
        val valueTv = holder.getView<TextView>(R.id.value)
        // The price shows as a yen sign followed by serve_price run through setPriceFormat.
        valueTv.text="¥"+ activityListBean.serve_price.setPriceFormat()

    }

}
