/*
 * Fragment that shows one bound care home's name, avatar and companionship time from a
 * BusinessBean passed in the arguments. newInstance stores the bean under "message", and
 * receiveData restores it into bean. initView fills the views only when hotel_name is non-null.
 */
package com.ralsatix.shihaoo.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.RoundAngleImageView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.entity.ShopHomeEntity

import java.io.Serializable

class HomePager : BaseMvpFragmentImp(), View.OnClickListener {
    private var bean: ShopHomeEntity.BusinessBean = ShopHomeEntity.BusinessBean()

    override fun receiveData() {
        // This throws if the arguments are absent or "message" is not a BusinessBean, so create
        // this fragment through newInstance.
        bean = arguments!!.getSerializable("message") as ShopHomeEntity.BusinessBean
    }


    @SuppressLint("SetTextI18n")
    override fun initView(rootView: View) {
        // A null hotel_name leaves the layout untouched and shows no bound-home label.
        if (bean.hotel_name != null) {
            requireView().findViewById<TextView>(R.id.hotel_name).text =
                    bean.hotel_name
            requireView().findViewById<TextView>(R.id.time).text =
                    "你与王小明老人已经相伴了" + bean.time + "了 "
            GlideImageLoader().displayImage(mContext, bean.avatar, requireView().findViewById<RoundAngleImageView>(R.id.avatar))
            requireView().findViewById<TextView>(R.id.iv_is_binder).setBackgroundResource(R.drawable.main_home_iv_nursing_home_bound)
            requireView().findViewById<TextView>(R.id.iv_is_binder).text =
                    "已绑定养老院"
        }
    }

    override fun setContentView(): Int {
        return R.layout.main_viewpager_home_pager
    }


    companion object {

        fun newInstance(message: ShopHomeEntity.BusinessBean): HomePager {
            val args = Bundle()
            val fragment = HomePager()
            args.putSerializable("message", message as Serializable)
            fragment.arguments = args
            return fragment
        }


    }

    override fun onClick(v: View) {

    }

    override fun onSuccess(model: BaseModel<*>, string: String) {
    }
}
