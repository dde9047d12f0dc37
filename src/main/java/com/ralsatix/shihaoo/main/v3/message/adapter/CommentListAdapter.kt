/*
 * Binds each comment entry to its list row when BaseQuickAdapter calls convert for a position. A
 * row shows the comment text, the commenter's nickname and avatar, and the type text joined with
 * the formatted creation time. When the entry has a related dynamic, the row also shows its
 * thumbnail.
 */
package com.ralsatix.shihaoo.main.v3.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.visible
import com.module.utils.toTimeFormat
import com.ralsatix.shihaoo.main.v3.message.entity.CommentListBean
import jiguang.chat.R

class CommentListAdapter(layoutResId: Int, data: ArrayList<CommentListBean.DataBean>
) : BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentListBean.DataBean) {
        helper.setText(R.id.content, item.content)
        helper.setText(R.id.nickname, item.user.nickname)
        val parseStamp2String = item.created_at.toTimeFormat()
        // Type text and time share one view, separated by a single space.
        helper.setText(com.ralsatix.shihaoo.R.id.type_text, item.type_text+" "+parseStamp2String)
        helper.displayImage(R.id.image, item.user.avatar)
        // Rows are recycled, so both branches are needed: without the gone branch, a row with no
        // dynamic could keep a thumbnail from an earlier item.
        if(item.dynamic!=null){
            helper.visible(R.id.dynamic_image)
            helper.displayImage(R.id.dynamic_image, item.dynamic!!.img_url)
        }else{
            helper.gone(R.id.dynamic_image)
        }
    }
}
