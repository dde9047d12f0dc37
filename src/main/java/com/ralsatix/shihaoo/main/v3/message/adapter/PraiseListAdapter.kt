/*
 * Binds each praise entry to its row: the formatted time, the nickname, the type text and the
 * avatar. It also shows an optional thumbnail when the entry has a related dynamic. Like the
 * comment list, it hides that thumbnail when there is no dynamic.
 */
package com.ralsatix.shihaoo.main.v3.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.module.utils.toTimeFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.message.entity.PraiseListBean

class PraiseListAdapter(layoutResId: Int, data: ArrayList<PraiseListBean.DataBean>
) : BaseQuickAdapter<PraiseListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PraiseListBean.DataBean) {
        // The formatted time is logged through LogUtils as a side effect. The also call passes the
        // value through unchanged.
        val parseStamp2String = item.created_at.toTimeFormat().also { LogUtils.d(it) }

        helper.setText(R.id.time, parseStamp2String)
        helper.setText(R.id.nickname, item.user.nickname)
        helper.setText(R.id.type_text, item.type_text)
        helper.displayImage(R.id.image, item.user.avatar)
        // Both branches are needed because rows are recycled: otherwise an entry without a dynamic
        // could show a previous item's thumbnail.
        if(item.dynamic!=null){
            helper.visible(R.id.dynamic_image)
            helper.displayImage(R.id.dynamic_image, item.dynamic!!.img_url)
        }else{
            helper.gone(R.id.dynamic_image)
        }
    }
}
