/*
 * Binds one feedback page: the business name and avatar, the goods name underlined, the creation
 * time and the text, plus a nested horizontal pager of the entry's images. The header views are
 * registered as child-click targets, so the activity's clickItemChild handler receives their
 * clicks. entity and position select the goods item whose name appears on every page.
 */
package com.ralsatix.shihaoo.order.feedback

import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setAdapterL
import com.telrenex.library.tool.date.DateUtils
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5

class FeedbackPictureAdapter(layoutId: Int, data: MutableList<DetailBeanV5.OrderGoodsBean.ServicesBean>,private val entity: DetailBeanV5,private val position: Int) :
    BaseQuickAdapter<DetailBeanV5.OrderGoodsBean.ServicesBean, BaseViewHolder>(layoutId, data) {
    override fun convert(
        helper: BaseViewHolder,
        item: DetailBeanV5.OrderGoodsBean.ServicesBean
    ) {
        // hotel_name and avatar are registered too, but the activity's handler acts only on left3
        // and right33.
        helper.addOnClickListener(R.id.actionbar_layout_left3)
        helper.addOnClickListener(R.id.actionbar_layout_right33)
        helper.addOnClickListener(R.id.hotel_name)
        helper.addOnClickListener(R.id.avatar)
        // created_at holds seconds as a string and is scaled to milliseconds, for example "120"
        // becomes 120000. A value that is not numeric makes toLong throw.
        helper.setText(R.id.created_at,DateUtils.getMillon(item.created_at.toLong()*1000))
        helper.setText(R.id.hotel_name,entity.business.hotel_name)
        helper.displayImage(R.id.avatar,entity.business.avatar)
        helper.setText(R.id.actionbar_layout_right33,Html.fromHtml("<u>${entity.order_goods[position].goods.name}</u>"))
        helper.setText(R.id.content,item.content)
        // trailing empty segments are dropped
        val split=item.img_url.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val list= ArrayList<String>()
        for (url in split) {
            list.add(url)
        }
        // A new image adapter is built on every bind, so a recycled page shows only the current
        // entry's images.
        val adapter=FeedbackPictureAdapter2(R.layout.layout_feedback_picture_2,list)
        val rv=helper.getView<RecyclerView>(R.id.rv_picture2)
        // This local name shadows the helper parameter; from here on, helper means the snap
        // helper.
        val helper=PagerSnapHelper()
        // The RecyclerView may be reused from an earlier bind that already attached a snap helper,
        // so the fling listener is cleared again before attaching.
        rv.onFlingListener=null
        helper.attachToRecyclerView(rv)
        rv.setAdapterL(adapter, orientation = 0)



    }
}
