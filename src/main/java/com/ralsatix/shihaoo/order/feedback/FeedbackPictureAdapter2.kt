/*
 * Shows one feedback image per page of the nested pager, with a page counter.
 */
package com.ralsatix.shihaoo.order.feedback

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R

class FeedbackPictureAdapter2(layoutId: Int, data: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.displayImage(R.id.img_bg, item)
        // adapterPosition is zero-based, so the second of three images shows "2/3".
        helper.setText(R.id.position,"${helper.adapterPosition+1}/${data.size}")
    }
}
