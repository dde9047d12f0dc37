/*
 * Binds each fan entry to its row: the avatar, the nickname and the formatted follow time. It also
 * styles a follow button from the user's follow_status. Taps on that button are not handled here.
 * They are forwarded through the adapter's child-click mechanism, so whoever sets the listener
 * decides what a tap does.
 */
package com.ralsatix.shihaoo.main.v3.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.resColor
import com.module.utils.toTimeFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v3.message.entity.FansListBean

/**
 * 粉丝列表 适配器
 */
class FansListAdapter (layoutResId: Int, data: ArrayList<FansListBean.DataBean>
) : BaseQuickAdapter<FansListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FansListBean.DataBean) {
        // Registers the follow button so taps reach any OnItemChildClickListener set on this
        // adapter.
        helper.addOnClickListener(R.id.follow_status)
        helper.displayImage(R.id.image, item.user.avatar)
        helper.setText(R.id.nickname, item.user.nickname)
        helper.setText(R.id.time, item.created_at.toTimeFormat())
        val followStatus = helper.getView<TextView>(R.id.follow_status)
        // Status 0 gets a filled white-text button. Statuses 1 and 2 share the hollow red style
        // and differ only in their label. Any other value matches no branch, so the recycled view
        // keeps the text and style from its previous binding or layout.
        when (item.user.follow_status) {
            0 -> {
                followStatus.text = "关注"
                followStatus.setTextColor(resColor(R.color.white))
                followStatus.setBackgroundResource(R.drawable.button_background_follow)
            }
            1 -> {
                followStatus.text = "已关注"
                followStatus.setTextColor(resColor(R.color.color_FF4848))
                followStatus.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
            }
            2 -> {
                followStatus.text = "互相关注"
                followStatus.setTextColor(resColor(R.color.color_FF4848))
                followStatus.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
            }
        }
    }
}
