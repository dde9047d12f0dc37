/*
 * Renders fan users with avatar and nickname, plus one trailing view per row. A row for the
 * logged-in user gets an arrow, and every other row gets a follow button styled by follow_status.
 * The button is registered as a child click target, so its taps reach the host's item-child
 * listener. This adapter never changes follow state itself.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.visible
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FansUserBean

class FansAdapter(userId: Int, layoutResId: Int, data: ArrayList<FansUserBean.DataBean>)
    : BaseQuickAdapter<FansUserBean.DataBean, BaseViewHolder>(layoutResId, data) {

    //当前登录用户id
    var userId: Int = UserUtils.getInstance(mContext).userEntity.id?.toInt() ?: 0

    override fun convert(helper: BaseViewHolder, item: FansUserBean.DataBean) {

        helper.addOnClickListener(R.id.tv_follow)

        helper.displayImage(R.id.iv_icon, item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)

        // Holders are recycled, so both trailing views are hidden before branching. Otherwise a
        // row reused from the current user's row would keep its arrow.
        val arrow = helper.getView<View>(R.id.iv_arrow)
        arrow.gone()

        val tvFollow = helper.getView<TextView>(R.id.tv_follow)
        tvFollow.gone()

        // The property userId is read from UserUtils when the adapter is constructed, and it falls
        // back to 0 when the stored id is null.
        if (userId == item.id) {
            arrow.visible()
        } else {
            // Statuses 1 and 2 share the hollow red styling and differ only in label. Any other
            // value sets no text, colour or background, so the button keeps whatever the recycled
            // holder last showed, yet it is still made visible below.
            when (item.follow_status) {
                0 -> {
                    //未关注
                    tvFollow.text = "关注"
                    tvFollow.setTextColor(resColor(R.color.white))
                    tvFollow.setBackgroundResource(R.drawable.button_background_follow)
                }
                1 -> {
                    //已关注
                    tvFollow.text = "已关注"
                    tvFollow.setTextColor(resColor(R.color.color_FF4848))
                    tvFollow.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                }
                2 -> {
                    //互相关注
                    tvFollow.text = "互相关注"
                    tvFollow.setTextColor(resColor(R.color.color_FF4848))
                    tvFollow.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                }
            }
            tvFollow.visible()
        }
    }
}
