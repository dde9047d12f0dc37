package com.ralsatix.shihaoo.social.dynamic

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.controlSrc
import com.alvonix.library.kotlin.controlVisible
import com.alvonix.library.kotlin.displayImage
import com.module.utils.toTimeFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.social.dynamic.entity.DynamicDetailBean

/**
 * Binds each reply row in a comment's nested list: the avatar, nickname, author badge, praise icon
 * and count, a separate time view, and the content followed by a smaller grey time. Only the
 * praise icon and avatar are registered as child-click ids, which the parent adapter's
 * clickItemChild handler receives.
 */
class DynamicCommentChildAdapter(layoutResId: Int, data: MutableList<DynamicDetailBean.DiscussionBean.ChildrenBean>) :

    BaseQuickAdapter<DynamicDetailBean.DiscussionBean.ChildrenBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DynamicDetailBean.DiscussionBean.ChildrenBean) {
        helper.addOnClickListener(R.id.is_praised)
        helper.addOnClickListener(R.id.iv_avatar)
        helper.displayImage(R.id.iv_avatar, item.user.avatar)
        helper.setText(R.id.tv_nickname, item.user.nickname)
        helper.controlVisible(R.id.is_author, item.is_author == 1)
        helper.controlSrc(R.id.is_praised, item.is_praised == 0, R.drawable.dynamic_unpraise_1,
            R.drawable.dynamic_praise)
        helper.setText(R.id.tv_time, item.created_at.toTimeFormat())
        if (item.praise_num == 0) {
            helper.setText(R.id.tv_praise_num, "赞")
        } else {
            helper.setText(R.id.tv_praise_num, item.praise_num.toString())
        }

        val dateFormat2 = item.created_at.toTimeFormat()
        val s1 = "${item.content}    $dateFormat2"
        val spannable = SpannableString(s1)
        // The styling starts one character after the content, so it covers the last three of the
        // four spaces and the time. Example: with content "ok", it runs from index 3 to the end.
        // With an inclusive start, text inserted at that index would take the style.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#bbbbbb")), item.content.length + 1,
            s1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            RelativeSizeSpan(0.8f),
            item.content.length + 1, s1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val tv = helper.getView<TextView>(jiguang.chat.R.id.content)
        tv.text = spannable
    }

}
