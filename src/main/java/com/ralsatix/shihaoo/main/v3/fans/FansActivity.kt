/*
 * Hosts two tabs, a follow list and a fans list, for the user id passed in the intent, and opens
 * on the tab given by the intent's index extra. The id is copied into Constants.VISIT, which the
 * tab fragments send as the user to query, so it must be set before they request data. The
 * activity itself asks once for page 1 of the follow list only to read the totals, and puts them
 * into the tab titles.
 */
package com.ralsatix.shihaoo.main.v3.fans

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.bindViewPager
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.CustomTabLayout
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FansUserBean

class FansActivity : BaseMvpActivityImp(), View.OnClickListener {
    var index = 0
    private var userId = 0
    var userName = ""

    @SingleClick
    override fun onClick(v: View) {
    }

    override fun receiveData() {
        userId = intent.getIntExtra("user_id", 0)
        Constants.VISIT = userId
        index = intent.getIntExtra("index", 0)
        userName = intent.getStringExtra("user_name")
    }

    override fun setView() {
        setWhiteTitle("$userName")
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(AttentionFansFragment())//关注
        fragmentList.add(FansFragment())//粉丝
        // These plain titles show until onSuccess replaces them with titles that carry the totals.
        val title = arrayOf("关注", "粉丝")
        findViewById<CustomTabLayout>(R.id.tl_6).setTabData(title)
        findViewById<CustomTabLayout>(R.id.tl_6).bindViewPager(this, findViewById(R.id.view_pager), fragmentList)
        findViewById<CustomTabLayout>(R.id.tl_6).currentTab = index
        findViewById<ViewPager>(R.id.view_pager).currentItem = index

    }

    override fun getHttpData() {
        getFollowList(userId)
    }

    override fun setContentView(): Int {
        return R.layout.my_activity_home_coupon_discount
    }


    /**
     * Only the follow-list request is sent from here, so every response is read as FansUserBean.
     * For example, follows_total 12 and fans_total 30 give the tab titles 关注12 and 粉丝30.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        val data = model.data as FansUserBean
        val title = arrayOf("关注${data.follows_total}", "粉丝${data.fans_total}")
        findViewById<CustomTabLayout>(R.id.tl_6).setTabData(title)

    }

    /**
     * 查询粉丝/关注列表
     */
    private fun getFollowList(id: Int) {
        val map = HashMap<String, Any>(10)

        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["user_id"] = id
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.user_follow_list, 1, FansUserBean::class.java)
    }

}
