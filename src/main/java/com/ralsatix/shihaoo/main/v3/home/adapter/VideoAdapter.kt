/*
 * Binds followed-feed cards in a two-column grid. Each cover gets the column width and a height
 * taken from its length-to-width ratio. The card then shows the cover, the author's avatar and
 * nickname, a video marker, the like count and the title.
 */
package com.ralsatix.shihaoo.main.v3.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.controlVisible
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.toTenThousand
import com.ralsatix.shihaoo.main.v3.home.entity.HomeFollowBean
import jiguang.chat.R

class VideoAdapter(layoutResId: Int, data: MutableList<HomeFollowBean.FollowDynamicBean>) : BaseQuickAdapter<HomeFollowBean.FollowDynamicBean, BaseViewHolder>
    (layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: HomeFollowBean.FollowDynamicBean) {
        helper.setIsRecyclable(false)
        val icon = helper.getView<ImageView>(R.id.icon)
        val item_para = icon.layoutParams
        // Column width is half of what is left after a 15dp margin, and every card uses it.
        val width = (screenWidth() - 15.dp()) / 2
        var X = item.length / item.width
        var para = 0.0f
        // A zero length leaves para at 0, so the cover gets zero height. Otherwise the height is
        // capped at 1.777 times the column width: with a 500 column and an item 1000 wide, a
        // length of 1500 gives 750, while a length of 3000 gives 1000 × 1.777 × 0.5 = 888.5,
        // truncated to 888.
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
        val img_url = item.img_url
        helper.displayImage(R.id.icon, img_url)
        helper.displayImage(R.id.icon_vt, item.user.avatar)
        helper.setText(com.ralsatix.shihaoo.R.id.tv_nick_name, item.user.nickname)
        helper.controlVisible(com.ralsatix.shihaoo.R.id.iv_video, item.video_type == 2)
        // Only formatted text that parses to exactly 0 shows 赞; any other text, including text
        // that is not a number, is shown as it is.
        if (item.praise_num.toTenThousand().toIntOrNull() == 0) {
            helper.setText(com.ralsatix.shihaoo.R.id.tv_attention_number, "赞")
        } else {
            helper.setText(com.ralsatix.shihaoo.R.id.tv_attention_number, item.praise_num.toTenThousand())
        }
        // Because holders are not reused, hiding the title here cannot carry over to another item.
        if (item.title == null || item.title.isEmpty() ) {
         helper.getView<View>(com.ralsatix.shihaoo.R.id.tv_video_name).gone()
        } else {
            helper.setText(com.ralsatix.shihaoo.R.id.tv_video_name, item.title)
        }
    }
}
