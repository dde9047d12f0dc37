/*
 * Binds each story as a dated card that holds a nested list of its dynamics and an inline menu.
 * The menu's visibility follows the item's isShow flag. Menu buttons and the nested list are
 * registered as child click targets, so the host's item-child listener handles their actions.
 * Tapping a dynamic opens DynamicDetailActivity with that dynamic's id and hides the menu.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toSplitList
import com.alvonix.library.kotlin.visible
import com.telrenex.library.tool.date.DateUtils
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.person.entity.StoryBean
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity

class StoryAdapter(layoutResId: Int, data: MutableList<StoryBean.DataBean>) : BaseQuickAdapter<StoryBean.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StoryBean.DataBean) {

        //菜单事件监听
        helper.addOnClickListener(R.id.tv_title)
        helper.addOnClickListener(R.id.tv_finish)
        helper.addOnClickListener(R.id.tv_delete)
        helper.addOnClickListener(R.id.tv_continue)
        helper.addOnClickListener(R.id.tv_enter)
        helper.addOnClickListener(R.id.show_menu)
        helper.addOnClickListener(R.id.rv_dynamic)

        //动态列表
        val typeList = item.dynamics

        // A new inner adapter is built on every bind, so a recycled card shows this story's
        // dynamics rather than those of the last story it held.
        val typeAdapter = DynamicAdapter(R.layout.item_video_item2, typeList)

        val rvDynamic = helper.getView<RecyclerView>(R.id.rv_dynamic)

        rvDynamic.setAdapterL(typeAdapter, false)

        //开启内置滑动
        rvDynamic.isNestedScrollingEnabled = true

        // created_at is treated as seconds. It is converted to Long before multiplying by 1000, so
        // the millisecond value cannot overflow Int.
        val date_str = DateUtils.getDay(item.created_at.toLong() * 1000)

        val split = date_str.toSplitList("-")
        // The second part of the dash-split date becomes the month and the third becomes the day.
        // If toSplitList returns null, the month reads "null月"; with fewer than three parts, get
        // throws.
        helper.setText(R.id.tv_month, split?.get(1) + "月")
        helper.setText(R.id.tv_day, split?.get(2))

        //菜单弹窗
        val llMenuPop = helper.getView<View>(R.id.ll_menu_pop)
        // invisible, not gone, keeps the menu's space in the layout, so the card's height does not
        // jump when the menu opens.
        if (item.isShow) {
            llMenuPop.visible()
        } else {
            llMenuPop.invisible()
        }

        val tvContinue = llMenuPop.findViewById<View>(R.id.tv_continue)
        val tvFinish = llMenuPop.findViewById<View>(R.id.tv_finish)
        val tv1 = llMenuPop.findViewById<View>(R.id.tv_1)
        val tv2 = llMenuPop.findViewById<View>(R.id.tv_2)

        // An end_at of 0 shows continue, finish, tv_1 and tv_2. Any other value hides all four and
        // leaves the rest of the menu.
        if (item.end_at != 0) {
            tvContinue.gone()
            tvFinish.gone()
            tv1.gone()
            tv2.gone()
        } else {
            tvContinue.visible()
            tvFinish.visible()
            tv1.visible()
            tv2.visible()
        }

        // The lambda's value is used as a position into item.dynamics, the same list the inner
        // adapter displays.
        typeAdapter.clickItem {
            val intent = Intent(mContext, DynamicDetailActivity::class.java)
            intent.putExtra("dynamic_id", item.dynamics[it].id)
            mContext!!.startActivity(intent)

            // Only the view is hidden and isShow stays as it was, so a later rebind of this row
            // shows the menu again if isShow is still true.
            llMenuPop.invisible()
        }
    }
}
