/*
 * Binds index-feed cards for a two-column grid. Each cover is given half the screen width minus a
 * 15dp margin and a height from its length-to-width ratio. The card then shows the like count, the
 * cover, the author's avatar and nickname, a video marker and the title.
 */
package com.ralsatix.shihaoo.main.v3.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.controlVisible
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.toTenThousand
import com.ralsatix.shihaoo.main.v3.home.entity.HomeEntityIndexBean
import jiguang.chat.R

class VideoAdapter2(layoutResId: Int, data: MutableList<HomeEntityIndexBean.DynamicBean>) : BaseQuickAdapter<HomeEntityIndexBean.DynamicBean, BaseViewHolder>
    (layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: HomeEntityIndexBean.DynamicBean) {
        helper.setIsRecyclable(false)
        val icon = helper.getView<ImageView>(R.id.icon)
        val item_para = icon.layoutParams
        val width = (screenWidth() - 15.dp()) / 2
        var X = item.length / item.width
        var para = 0.0f
        // A zero length gives zero height. Otherwise the height follows the ratio but never goes
        // above 1.777 times the column width. For example, with a 500 column and an item 800 wide
        // and 2000 long, X is 2.5, so the height is 800 × 1.777 × 0.625 = 888.5, truncated to 888.
        if (item.length != 0f) {
            // 高宽比超过 1.777 时按 1.777 截断
            if (X >= 1.777) {
                para = (item.width * 1.777 * (width / item.width)).toFloat()
            } else
                para = width / item.width * item.length
        }
        item_para.height = para.toInt()
        item_para.width = width
        icon.layoutParams = item_para
        // Formatted text that parses to exactly 0 is replaced by 赞; any other text is shown as it
        // is.
        if (item.praise_num.toTenThousand().toIntOrNull() == 0) {
            helper.setText(com.ralsatix.shihaoo.R.id.tv_attention_number, "赞")
        } else {
            helper.setText(com.ralsatix.shihaoo.R.id.tv_attention_number, item.praise_num.toTenThousand())
        }
        val img_url = item.img_url
        helper.getView<ImageView>(R.id.icon).displayImage(img_url)
        helper.displayImage(R.id.icon_vt, item.user.avatar)
        helper.controlVisible(com.ralsatix.shihaoo.R.id.iv_video, item.video_type == 2)
        helper.setText(com.ralsatix.shihaoo.R.id.tv_nick_name, item.user.nickname)

        // The title view is never hidden here; it is set for every item, including items with
        // empty titles.
        helper.setText(com.ralsatix.shihaoo.R.id.tv_video_name, item.title)
    }
}
