/*
 * Binds each report reason string to the tv_name text view of the given item layout.
 */
package com.ralsatix.shihaoo.social.dynamic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jiguang.chat.R

class ReportAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_name,item)
    }
}
