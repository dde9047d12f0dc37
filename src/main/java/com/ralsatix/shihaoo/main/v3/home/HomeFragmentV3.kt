/*
 * Builds the home screen as two tabs over a view pager, an attention feed and a discover feed, and
 * opens the host's drawer from the title menu icon. setView creates both child fragments, binds
 * the tab titles and the pager, and starts on the discover tab. The tab listener moves the pager
 * itself, so the tab bar and the pager stay in step only through that listener. The attention tab
 * needs a stored access token.
 */
package com.ralsatix.shihaoo.main.v3.home

import android.view.View
import android.support.v7.app.AppCompatActivity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.net.base.base.BaseFragment
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.TabFragmentPagerAdapter
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.gotoLogin
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.MainActivityV3
import kotlinx.android.synthetic.main.main_fragment_home_v3.*

/**
 * 主页面--首页
 */
class HomeFragmentV3 : BaseMvpFragmentImp(), View.OnClickListener {

    override fun setContentView(): Int = R.layout.main_fragment_home_v3

    override fun receiveData() {
        super.receiveData()
    }

    override fun setView() {
        // The order of fragments must match the titles below: index 0 is attention and index 1 is
        // discover, and the tab listener relies on these positions.
        var fragments: ArrayList<BaseFragment> = arrayListOf()
        fragments.add(AttentionFragment())
        fragments.add(DiscoverFragment())
        val titles = arrayOf("关注", "发现")
        iv_menu.setOnClickListener(this)
        tl_6.setTabData(titles)
        val adapter =
            TabFragmentPagerAdapter((activity as AppCompatActivity).supportFragmentManager, fragments)
        view_pager.adapter = adapter
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    val accessToken = UserUtils.getInstance(mContext).getAccessToken()
                    // 未登录时跳转登录并切回“发现”
                    if (accessToken.isEmpty()) {
                        // This cast requires the host to be a BaseMvpActivityImp. Setting
                        // currentTab back to 1 returns the tab bar to discover, and the pager was
                        // never moved to the attention page.
                        with(activity as BaseMvpActivityImp) {
                            gotoLogin()
                        }
                        tl_6.currentTab = 1
                        return
                    }
                    view_pager.currentItem = position
                } else {
                    view_pager.currentItem = position
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // The tab bar and the pager are both set directly, so the screen opens on discover
        // whatever the login state.
        tl_6.currentTab = 1
        view_pager.currentItem = 1
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            //标题左边菜单
            R.id.iv_menu -> {
                // The fragment must be hosted by MainActivityV3, or this cast throws.
                val mainActivityV3 = activity as MainActivityV3
                mainActivityV3.showDrawerLayout()
            }
        }
    }

    override fun getHttpData() {
    }


    override fun onSuccess(model: BaseModel<*>, url: String) {
    }

    override fun notLogin() {
    }
}
