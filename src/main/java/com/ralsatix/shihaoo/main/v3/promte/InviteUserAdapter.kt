/*
 * Binds each invited fan into an invite_user_item row, with the avatar loaded by Glide into a
 * rounded image view plus nickname, creation date and royalty text.
 */
package com.ralsatix.shihaoo.main.v3.promte

import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrenex.library.weight.RoundAngleImageView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.entity.InviteFansBean

class InviteUserAdapter: BaseQuickAdapter<InviteFansBean.FansBean, BaseViewHolder>(R.layout.invite_user_item) {
    
    override fun convert(helper: BaseViewHolder, item: InviteFansBean.FansBean) {
        val roundAngleImageView = helper.getView<RoundAngleImageView>(R.id.iv_photo)
        val textView = helper.getView<TextView>(jiguang.chat.R.id.tv_name)
        val textView1 = helper.getView<TextView>(R.id.tv_date)
        val textView3 = helper.getView<TextView>(R.id.tv_money)
        // The same drawable shows while the avatar loads and if loading fails.
        val options = RequestOptions()
        options.placeholder(R.drawable.icon_chat_photo)
            .error(R.drawable.icon_chat_photo)
        // The load is tied to the row's context and targets this view, so a new bind on a recycled
        // row replaces that view's earlier request.
        Glide.with(helper.itemView.context)
            .asBitmap()
            .apply(options)
            .load(item.user.avatar)
            .into(roundAngleImageView)
        // All three texts are set on every bind, overwriting whatever a recycled row showed
        // before.
        textView.text = item.user.nickname
        textView1.text = item.created_at
        textView3.text = item.royalty
    }
}
