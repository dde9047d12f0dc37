/*
 * Lists suggestion strings, one per item_think row, writing each string into tv_name with no other
 * binding.
 */
package com.ralsatix.shihaoo.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsatix.shihaoo.R

class SearchThinkAdapter(data:MutableList<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_think,data) {

    override fun convert(viewHolder: BaseViewHolder, item: String) {
        viewHolder.setText(R.id.tv_name,item)
    }
}
