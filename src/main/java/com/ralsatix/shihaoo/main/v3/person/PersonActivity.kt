/*
 * Shows a user's profile page: a header with avatar, counts and follow state, plus two tabs
 * listing that user's stories (a vertical list) and dynamics (a three-column grid). setView wires
 * the views, scroll effects and tab switching, and each tab's load-more hook asks for its next
 * page. getHttpData requests the user info together with the list for the current tab. Every
 * response comes back through onSuccess, which picks a branch by request path and fills the shared
 * lists, page counters and header views. storyPage and dynamicPage start at 1, advance after each
 * non-empty page, and are reset to 1 on a tab switch so the next response replaces the list.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.view.View
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gavin.view.flexible.callback.OnReadyPullListener
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.setAdapterG
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toTenThousand
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.fans.FansActivity
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.home.entity.DynamicBean
import com.ralsatix.shihaoo.main.v3.person.adapter.DynamicAdapter
import com.ralsatix.shihaoo.main.v3.person.adapter.StoryAdapter2
import com.ralsatix.shihaoo.main.v3.person.entity.StoryBean
import com.ralsatix.shihaoo.main.v3.person.entity.UserInfoBean
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import kotlinx.android.synthetic.main.main_activity_person.*
import java.util.HashMap

/***
 * 个人主页
 */
class PersonActivity : BaseMvpActivityImp(), View.OnClickListener {
    private lateinit var adapter: StoryAdapter2
    private var dialogIsShow = false
    /**
     * Fraction of the app bar collapse, kept between 0 and 1; it sets the slide title's alpha and
     * gates the header pull.
     */
    private var effect = 0f
    /**
     * Selected tab: 0 is stories, 1 is dynamics; getHttpData reads it to choose which list to
     * request.
     */
    private var index = 0
    /**
     * Set to true only when a story page comes back empty.
     */
    private var listIsLoad = false
    /**
     * Starts from the intent extra and is then replaced by the id in the user_info response.
     */
    private var userId: Int = 0
    /**
     * The adapters hold these same list instances, so they must be changed in place and followed
     * by a notify call, not reassigned.
     */
    private var storyList: ArrayList<StoryBean.DataBean> = ArrayList()
    private var dynamicsList: ArrayList<StoryBean.DataBean.DynamicsBean> = ArrayList()
    /**
     * Lets the tab titles be rebuilt with counts only on the first user_info response.
     */
    private var isFirst = true
    private var storyPage = 1
    private var dynamicPage = 1
    /**
     * Filled from user_info and passed to FansActivity.
     */
    private var userName = ""
    override fun receiveData() {
        // A missing extra gives 0.
        userId = intent.getIntExtra("user_id", 0)
    }

    override fun setContentView(): Int {
        return R.layout.main_activity_person
    }

    override fun setImmersion(): Boolean {
        return false
    }

    override fun setView() {
        fullScreenNoTitle()
        val layoutParam = background.layoutParams
        layoutParam.width = screenWidth()
        // Keeps a 375:140 aspect ratio; for example, a 1080 px screen gives 1080 * 140 / 375 = 403
        // px after integer division.
        layoutParam.height = screenWidth() * 140 / 375
        background.layoutParams = layoutParam
        bt_edit.setOnClickListener(this)
        fans_num.setOnClickListener(this)
        fans_num_2.setOnClickListener(this)
        follow_num.setOnClickListener(this)
        follow_num_2.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        iv_menu2.setOnClickListener(this)
        // The header may be pulled to stretch only while the app bar is fully expanded (effect is
        // 0).
        fv.setReadyListener(object : OnReadyPullListener {
            override fun isReady(): Boolean {
                return effect == 0f
            }
        })
        fv.setMaxPullHeight(dp(400))
        fv.setHeader(background)
        rv_content2.isNestedScrollingEnabled = true
        rv_content.isNestedScrollingEnabled = true
        rv_content.visible()
        // The edit/follow button is hidden on the viewer's own profile, found by comparing userId
        // as a string with the stored user id.
        if (userId.toString() == UserUtils.getInstance(this).userEntity.id)
            bt_edit.gone()
        home_detail_appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (verticalOffset <= 400) {
                    // Collapse is scaled over 400 px: an offset of -200 gives alpha 0.5, and -600
                    // gives 1.5, which is clamped to 1.
                    effect = Math.abs(verticalOffset) / 400f
                    if (effect > 1)
                        effect = 1f
                    cL_slide_title.alpha = effect
                }
            }
        })
        // The grid's load-more hook fetches the next dynamics page.
        rv_content2.setLoadDataListener {
            getDynamicList(userId)
        }
        // Placeholder tab titles without counts; the user_info handler replaces them once.
        var data = arrayOf("故事", "动态")
        tl_6.setTabData(data)
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Both counters are reset so the first response after a switch clears its list
                // before filling it again.
                storyPage = 1
                dynamicPage = 1
                when (position) {
                    0 -> {
                        index = 0
                        rv_content.visible()
                        rv_content2.gone()
                    }
                    1 -> {
                        index = 1
                        rv_content2.visible()
                        rv_content.gone()
                    }
                }
                // This also requests the user info again, not just the list.
                getHttpData()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        val dynamicAdapter = DynamicAdapter(R.layout.item_video_item, dynamicsList)
        // Opens the detail screen for the dynamic at the clicked position in the shared list.
        dynamicAdapter.clickItem {
            val intent = Intent(this, DynamicDetailActivity::class.java)
            intent.putExtra("dynamic_id", dynamicsList[it].id)
            startActivity(intent)
        }
        rv_content2.setAdapterG(dynamicAdapter, spanCount = 3)
        // The story list starts visible to match index 0.
        rv_content.visible()
        rv_content2.gone()
        adapter = StoryAdapter2(R.layout.item_video_story, storyList)
        // Each load-more on the story list requests the page in storyPage.
        adapter.setOnLoadMoreListener({
            getStoryList(userId)
        }, rv_content)
        adapter.setLoadMoreView(MyLoadMoreView2())
        rv_content.setAdapterL(adapter, orientation = 1)
        // A click on any story clears the show flag on every story and redraws the whole list.
        adapter.clickItem {
            for (bean in storyList) {
                bean.setShow(false)
            }
            rv_content.adapter!!.notifyDataSetChanged()
        }
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_menu, R.id.iv_menu2 -> {
                finish()
            }
            // FansActivity is opened with index 1 from the fans counters and with index 0 from the
            // follow counters.
            R.id.fans_num_2, R.id.fans_num -> {
                val intent = Intent(this, FansActivity::class.java)
                intent.putExtra("user_id", userId)
                intent.putExtra("user_name", userName)
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            R.id.follow_num, R.id.follow_num_2 -> {
                val intent = Intent(this, FansActivity::class.java)
                intent.putExtra("user_id", userId)
                intent.putExtra("user_name", userName)
                intent.putExtra("index", 0)
                startActivity(intent)
            }
            R.id.bt_edit -> {
                // Sends the follow request; the follow branch of onSuccess updates the button from
                // the returned status.
                getFollow(userId)
            }
        }
    }

    override fun getHttpData() {
        getUserInfo()
        if (index == 0) {
            getStoryList(userId)
            // Setting currentTab keeps the tab strip in step with index.
            tl_6.currentTab = 0
        } else {
            getDynamicList(userId)
            tl_6.currentTab = 1
        }
    }

    private fun getFollow(userId:Int) {
        val map = HashMap<String, Any>(5)
        map["user_id"] = userId
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.follow, FollowBean::class.java)
    }
    /**
     * 获取故事列表
     */
    private fun getStoryList(user_id: Int) {
        val map = HashMap<String, Any>(5)
        // The token is added only when present, so the request is still sent without one.
        if (UserUtils.getInstance(BaseApplication.getContext()).accessToken != null)
            map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken!!
        map["user_id"] = user_id
        map["page"] = storyPage
        mPresenter.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.user_story_list,
            StoryBean::class.java,
            isFirstFill
        )
    }

    /**
     * 个人主页 动态列表
     */
    private fun getDynamicList(user_id: Int) {
        val map = HashMap<String, Any>(5)
        // The page sent is dynamicPage, which onSuccess advances only after a non-empty page.
        if (UserUtils.getInstance(mContext).accessToken != null)
            map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken!!
        map["user_id"] = user_id
        map["page"] = dynamicPage
        mPresenter.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.user_dynamic_list,
            DynamicBean::class.java,
            isFirstFill
        )
    }

    /**
     * 用户信息
     */
    private fun getUserInfo() {
        val map = HashMap<String, Any>(5)
        if (UserUtils.getInstance(BaseApplication.getContext()).accessToken != null)
            map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken!!
        map["user_id"] = userId
        mPresenter.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.user_info,
            UserInfoBean::class.java,
            isFirstFill
        )
    }

    /**
     * The branch is picked by request path, and model.data is cast to the bean type that was
     * passed for that path.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.follow -> {
                val followBean = model.data as FollowBean
                // Status 0 shows the plain follow label in white, 1 shows the followed label, and
                // any other value shows the mutual-follow label; the last two share the red colour
                // and outlined background.
                when (followBean.follow_status) {
                    0 -> {
                        tv_attention.text = "关注"
                        tv_attention.visible()
                        tv_attention2.gone()
                        tv_attention.setTextColor(resColor(R.color.white))
                        bt_edit.setBackgroundResource(R.drawable.button_background_hollow_attention_18)
                    }
                    1 -> {
                        tv_attention2.text = "已关注"
                        tv_attention.gone()
                        tv_attention2.visible()
                        tv_attention2.setTextColor(resColor(R.color.color_FF4848))
                        bt_edit.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                    }
                    else -> {
                        tv_attention2.text = "互相关注"
                        tv_attention.gone()
                        tv_attention2.visible()
                        tv_attention2.setTextColor(resColor(R.color.color_FF4848))
                        bt_edit.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                    }
                }
            }
            RequestPath.user_info -> {
                val bean = model.data as UserInfoBean
                avatar.displayImage(bean.avatar!!)
                // The id from the server replaces userId, so later follow, story and dynamic
                // requests use it.
                userId = bean.id
                userName = bean.nickname
                title_name.text = bean.nickname
                nickname.text = bean.nickname
                // An empty signature gets placeholder text instead.
                if (bean.signature!!.isNotEmpty())
                    signature.text = bean.signature
                else signature.text = "他还没有个人描述~"
                when (bean.follow_status) {
                    // Here status 0 only switches which label is visible; it leaves the text,
                    // colour and background as they were.
                    0 -> {
                        tv_attention.visible()
                        tv_attention2.gone()
                    }
                    1 -> {
                        tv_attention2.text = "已关注"
                        tv_attention.gone()
                        tv_attention2.visible()
                        tv_attention2.setTextColor(resColor(R.color.color_FF4848))
                        bt_edit.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                    }
                    else -> {
                        tv_attention2.text = "互相关注"
                        tv_attention.gone()
                        tv_attention2.visible()
                        tv_attention2.setTextColor(resColor(R.color.color_FF4848))
                        bt_edit.setBackgroundResource(R.drawable.button_background_hollow_4848_14)
                    }
                }
                background.displayImage(bean.background!!, R.drawable.iv_back_top)
                praises_num.text = bean.praises_num.toTenThousand()
                follow_num.text = bean.follow_num.toTenThousand()
                fans_num.text = bean.fans_num.toTenThousand()
                // The titles gain counts once, for example "故事12" and "动态5", and are not refreshed
                // by later user_info responses.
                if (isFirst) {
                    var data = arrayOf("故事" + bean.story_num, "动态" + bean.dynamic_num)
                    tl_6.setTabData(data)
                    isFirst = false
                }
            }
            RequestPath.user_story_list -> {
                val data = (model.data as StoryBean).data
                LogUtils.d("list:" + data?.size)
                // A non-empty page is appended, and the page counter then advances. For example,
                // with storyPage 1 and 10 items, the list is cleared, the 10 items are added and
                // storyPage becomes 2. A null or empty page ends load-more and leaves the counter
                // unchanged.
                if (data != null && data.size > 0) {
                    if (storyPage == 1)
                        storyList.clear()
                    storyList.addAll(data)
                    storyPage++
                    adapter.loadMoreComplete()
                    rv_content.adapter!!.notifyDataSetChanged()
                } else {
                    adapter.loadMoreEnd()
                    listIsLoad = true
                    rv_content.adapter!!.notifyDataSetChanged()
                }
            }
            RequestPath.user_dynamic_list -> {
                val data = (model.data as DynamicBean).data
                // Same paging rule as stories. The list's loadMoreComplete gets false after a
                // non-empty page and true after an empty or null one, and dynamicPage stays
                // unchanged in that second case.
                if (data != null && data.size > 0) {
                    if (dynamicPage == 1)
                        dynamicsList.clear()
                    dynamicsList.addAll(data)
                    dynamicPage++
                    rv_content2.loadMoreComplete(false)
                    rv_content2.adapter!!.notifyDataSetChanged()
                } else {
                    rv_content2.adapter!!.notifyDataSetChanged()
                    rv_content2.loadMoreComplete(true)
                }
            }
        }
    }
}
