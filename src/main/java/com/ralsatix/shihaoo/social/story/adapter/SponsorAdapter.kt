/*
 * Binds each invitation entry in a story's contributor list to a row, showing the author badge
 * only when the entry is flagged as the author. It then loads the avatar and sets the nickname.
 * BaseQuickAdapter calls convert for every row it binds.
 */
package com.ralsatix.shihaoo.social.story.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.social.story.entity.StoryDetailBean

/**
 * @desc : 投稿人
 */
class SponsorAdapter(layoutResId: Int, data: MutableList<StoryDetailBean.InvitationsInfoBean>)
    : BaseQuickAdapter<StoryDetailBean.InvitationsInfoBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: StoryDetailBean.InvitationsInfoBean) {
        // Both states are set explicitly because recycled rows would otherwise keep the badge
        // visibility of an earlier item.
        if (!item.isAuthor) {
            helper.gone(R.id.iv_author)
        } else {
            helper.visible(R.id.iv_author)
        }
        helper.displayImage(R.id.author, item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)

    }


}
