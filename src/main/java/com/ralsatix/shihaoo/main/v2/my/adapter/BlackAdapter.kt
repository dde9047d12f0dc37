/*
 * Binds each BlackBean.DatalistBean to a list row: it registers tv_follow as a child click and
 * fills the avatar and nickname from the entry's user.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.displayImage
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.entity.BlackBean

class BlackAdapter(layoutResId: Int, data: MutableList<BlackBean.DatalistBean>) : BaseQuickAdapter<BlackBean.DatalistBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BlackBean.DatalistBean) {
        helper.addOnClickListener(R.id.tv_follow)
        // When user is null, the avatar and nickname are left untouched, so a recycled row keeps
        // the values from its earlier item.
        item.user?.let {
            helper.getView<ImageView>(R.id.avatar).displayImage(it.avatar)
            helper.setText(R.id.tv_nickname,it.nickname)
        }

    }

}
