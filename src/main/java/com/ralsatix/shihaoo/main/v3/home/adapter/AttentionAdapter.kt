/*
 * Binds recommended-user rows with an avatar, a nickname and a follow button whose style depends
 * on is_follow. Clicks on the follow button and the close icon are registered as child clicks, so
 * the adapter's item-child click listener receives them along with the row position.
 */
package com.ralsatix.shihaoo.main.v3.home.adapter

import android.widget.TextView
import com.aliyun.demo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.resColor
import com.ralsatix.shihaoo.main.v3.home.entity.HomeFollowBean

class AttentionAdapter(layoutResId: Int, data: MutableList<HomeFollowBean.FollowRecommendBean>) :
    BaseQuickAdapter<HomeFollowBean.FollowRecommendBean, BaseViewHolder>
        (layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeFollowBean.FollowRecommendBean) {
        // Holders are not put back for reuse, so each row keeps its own views and styling.
        helper.setIsRecyclable(false)
        helper.addOnClickListener(R.id.tv_follow)
        helper.addOnClickListener(R.id.iv_close)
        val avatar = item.avatar
        helper.displayImage(jiguang.chat.R.id.icon, avatar)
        helper.setText(R.id.tv_attention, item.nickname)
        val item_follow = helper.getView<TextView>(R.id.tv_follow)
        // Only 0 counts as not followed; any other value gives the hollow 已关注 style.
        if (item.is_follow == 0) {
            item_follow.setBackgroundResource(com.ralsatix.shihaoo.R.drawable.button_background_follow2)
            item_follow.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_FFFFFF))
            item_follow.text = "关注"
        } else {
            item_follow.setBackgroundResource(com.ralsatix.shihaoo.R.drawable.button_background_hollow_4848_14)
            item_follow.setTextColor(resColor(com.ralsatix.shihaoo.R.color.color_FF4848))
            item_follow.text = "已关注"
        }
    }

}
