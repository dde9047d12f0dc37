/*
 * Binds invitation entries to contributor rows that show an avatar, a nickname and either an arrow
 * or a follow-state button. The arrow is used when the row belongs to the signed-in user, whose id
 * comes from UserUtils. Any other row gets a button labelled and styled from follow_status. The
 * button's clicks are passed on to the adapter's child-click listener.
 */
package com.ralsatix.shihaoo.social.story.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.social.story.entity.StoryDetailBean

/**
 * @desc : 投稿人
 */
class SponsorAdapter2(layoutResId: Int, data: ArrayList<StoryDetailBean.InvitationsInfoBean>)
    : BaseQuickAdapter<StoryDetailBean.InvitationsInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StoryDetailBean.InvitationsInfoBean) {
        // Registering the child click lets the adapter's item-child click listener handle follow
        // taps, with the position of this row.
        helper.addOnClickListener(R.id.tv_follow)
        helper.displayImage(R.id.author, item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)
        // Both the arrow and the button are hidden first so that a recycled row starts clean, and
        // only the case that applies shows one again.
        val iv_arrow = helper.getView<View>(R.id.iv_arrow)
        iv_arrow.gone()
        val tv_follow = helper.getView<TextView>(R.id.tv_follow)
        tv_follow.gone()
        val userEntity = UserUtils.getInstance(this.mContext).userEntity
        // The stored user id is a string, so it is parsed to an Int before being compared with the
        // entry's numeric id.
        if (Integer.parseInt(userEntity.id) == item.id) {
            iv_arrow.visible()
        } else {
            // The labels mean: 0 is "follow" (filled style), 1 is "following" and 2 is "mutual
            // follow" (both use the hollow red outline).
            when (item.follow_status) {
                0 -> {
                    tv_follow.text = "关注"
                    tv_follow.setTextColor(resColor(R.color.white))
                    tv_follow.setBackgroundResource(R.drawable.button_background_follow)
                }
                1 -> {
                    tv_follow.text = "已关注"
                    tv_follow.setTextColor(resColor(R.color.color_FF4848))
                    tv_follow.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                }
                2 -> {
                    tv_follow.text = "互相关注"
                    tv_follow.setTextColor(resColor(R.color.color_FF4848))
                    tv_follow.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                }
            }
            // The button is shown for every non-self row, whatever the status value is.
            tv_follow.visible()
        }
    }


}
