/*
 * Shows each dynamic of a story as a square thumbnail with a like label. The icon is resized on
 * every bind, its image is loaded from img_url, and controlText receives whether praise_num is
 * zero, the fixed text 赞 and the count as text.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.controlText
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.screenWidth
import com.ralsatix.shihaoo.main.v3.person.entity.StoryBean
import jiguang.chat.R

class DynamicAdapter(layoutResId: Int, data: MutableList<StoryBean.DataBean.DynamicsBean>) : BaseQuickAdapter<StoryBean.DataBean.DynamicsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StoryBean.DataBean.DynamicsBean) {
        val icon = helper.getView<ImageView>(R.id.icon)

        val layoutParams: ViewGroup.LayoutParams = icon.layoutParams

        // Three squares fit across the screen after a 20 dp margin. If 20.dp() yields 60 px on a
        // 1080 px screen, each side is (1080 - 60) / 3 = 340 px, and integer division drops any
        // remainder.
        val dextraSpace = (screenWidth() - 20.dp()) / 3
        layoutParams.width = dextraSpace
        layoutParams.height = dextraSpace

        // Assigning layoutParams back to the view makes it request a new layout at the square
        // size.
        icon.layoutParams = layoutParams

        val img_url = item.img_url
        helper.displayImage(R.id.icon, img_url)

        helper.controlText(R.id.tv_agree, (item.praise_num == 0), "赞", "${item.praise_num}")
    }
}
