/*
 * Binds each message row to its avatar image, title text, content text and formatted creation
 * time.
 */
package com.ralsatix.shihaoo.main.v3.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.module.utils.TimeFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.message.entity.MessageBean

class MessageAdapter(layoutResId: Int, data: ArrayList<MessageBean.DataBean>) : BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MessageBean.DataBean) {
        helper.displayImage(R.id.iv_icon, item.avatar)
        helper.setText(R.id.title, item.title)
        helper.setText(jiguang.chat.R.id.content, item.content)
        // created_at is multiplied by 1000, turning seconds into the milliseconds that TimeFormat
        // receives.
        helper.setText(R.id.time, TimeFormat(mContext, (item.created_at.toLong() * 1000)).time)
    }
}
