/*
 * Shows the user's profile page when the main activity's tab host is on index 4. The page has a
 * header with avatar, counters and a stretchable background, plus two switchable lists of stories
 * and dynamics. getHttpData fires the user-info, story-page and dynamic-page requests through the
 * shared presenter, and onSuccess routes each reply by request path to fill the header or append
 * rows without duplicate ids. Paging state (storyPage, dynamicPage, listIsLoad) is shared between
 * the request builders and onSuccess, which advances the page counters after each reply. Story
 * rows have a per-row menu whose end and delete actions store the row index in pos before the
 * request, so the reply can patch that row. Video and login events reset lists and paging and
 * refetch from page 1.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gavin.view.flexible.callback.OnReadyPullListener
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.setAdapterG
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toTenThousand
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.module.picture.PictureActivity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.dialogDismiss
import com.ralsatix.shihaoo.main.event.LoginEvent
import com.ralsatix.shihaoo.main.event.VideoEvent
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew
import com.ralsatix.shihaoo.main.v3.MainActivityV3
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.home.entity.DynamicBean
import com.ralsatix.shihaoo.main.v3.person.adapter.DynamicAdapter
import com.ralsatix.shihaoo.main.v3.person.adapter.StoryAdapter
import com.ralsatix.shihaoo.main.v3.person.entity.StoryBean
import com.ralsatix.shihaoo.main.v3.person.entity.UserInfoBean
import com.ralsatix.shihaoo.main.v3.fans.FansActivity
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import com.ralsatix.shihaoo.social.story.StoryDetailActivity

import kotlinx.android.synthetic.main.main_fragment_person_v3.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * Acts as its own View.OnClickListener, so every header button registered in setView goes through
 * the single onClick and its login check.
 */
class PersonFragmentV3 : BaseMvpFragmentImp(), View.OnClickListener {

    /**
     * When true, the next user_info reply rewrites the tab titles with the story and dynamic
     * counts. Delete and both events set it back to true so the counts are refreshed.
     */
    private var isFirst: Boolean = true
    /**
     * Selected tab, 0 for stories and 1 for dynamics; getHttpData reselects it after each refetch.
     */
    private var index: Int = 0
    /**
     * Row index of the story whose end or delete request is in flight; onSuccess reads it when
     * that reply arrives, and -1 means none has been recorded yet.
     */
    private var pos: Int = -1
    //出现dialog状态
    private var dialogIsShow: Boolean = false

    /**
     * Filled from the user_info reply and passed as user_id to the list requests and the fans
     * screen. getHttpData builds its list requests before that reply lands, so they use the value
     * already held.
     */
    var userId = 0
    //当前显示故事
    private var storyList: ArrayList<StoryBean.DataBean> = arrayListOf()
    /**
     * Next story page to request, starting at 1. onSuccess increments it after every story reply,
     * and page 1 clears the list before the request goes out.
     */
    private var storyPage = 1
    //当前显示动态
    private var dynamicsList: ArrayList<StoryBean.DataBean.DynamicsBean> = arrayListOf()
    /**
     * Next dynamic page, following the same rules as storyPage.
     */
    private var dynamicPage = 1
    //停止加载数据的标识
    private var listIsLoad = false
    /**
     * Collapse fraction of the app bar from 0 to 1, set by the offset listener; the stretch header
     * accepts a pull only while this is exactly 0.
     */
    private var effect = 0f

    /**
     * Built in setView; onSuccess calls loadMoreComplete or loadMoreEnd on it, so setView must
     * have run before any story reply arrives.
     */
    private lateinit var adapter: StoryAdapter


    /**
     * Does nothing unless the host's tab host is on index 4. Inside the login check it fires the
     * user info, story and dynamic requests, then reselects the remembered tab.
     */
    override fun getHttpData() {
        if ((activity as MainActivityV3).fragmentTabHost.currentTab == 4) {
            activity!!.checkLogin {
                getUserInfo()
                getStoryList(userId)
                getDynamicList(userId)
                if (index == 0) {
                    tl_6.setCurrentTab(0)
                } else {
                    tl_6.setCurrentTab(1)
                }
            }
        }
    }

    override fun setView() {

        // Background spans the screen width with a 375:140 aspect ratio. For example, a 1080 px
        // screen gives 1080 * 140 / 375 = 403 px high after integer division.
        background.layoutParams.width = screenWidth()
        background.layoutParams.height = screenWidth() * 140 / 375
        // Reassigning the same params object makes the view apply the changed width and height.
        background.layoutParams = background.layoutParams

        bt_edit.setOnClickListener(this)
        fans_num.setOnClickListener(this)
        fans_num_2.setOnClickListener(this)
        follow_num.setOnClickListener(this)
        follow_num_2.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        iv_menu_2.setOnClickListener(this)

        // The empty-state image floats up 10 dp and back, 2 s per leg, repeating forever in
        // reverse mode until a user_info reply with content stops and hides it.
        iv_no_data.visible()
        val rotateAnimation = TranslateAnimation(
            TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.ABSOLUTE, (-dp(10).toFloat())
        )
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = TranslateAnimation.INFINITE
        rotateAnimation.repeatMode = TranslateAnimation.REVERSE
        rotateAnimation.fillBefore = false //执行前动画是否复原
        iv_no_data.animation = rotateAnimation

        // A pull on the stretch header is allowed only when the app bar is fully expanded, so
        // collapsing scroll and zoom pull don't act at once.
        fv.setReadyListener(object : OnReadyPullListener {
            override fun isReady(): Boolean {
                return effect == 0f
            }
        })


        // Caps the pull at 400 dp and makes the background the view that stretches.
        fv.setMaxPullHeight(dp(400))
        fv.setHeader(background)
        rv_content2.isNestedScrollingEnabled = true
        rv_content.isNestedScrollingEnabled = true
        home_detail_appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                // AppBarLayout reports offsets of 0 or below, so the alpha is |i|/400 capped at 1.
                // For example, offset -200 fades the sliding title in to 0.5, and -600 gives 1.
                if (i <= 400) {
                    effect = abs(i) / 400F
                    if (effect > 1) {
                        effect = 1f
                    }
                    cL_slide_title.alpha = effect
                }
            }
        })
        // Reaching the end of the dynamics list requests the next dynamic page for the current
        // userId.
        rv_content2.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                getDynamicList(userId)
            }
        })

        // Plain titles until the first user_info reply appends the counts.
        val mTitleList = arrayOf("故事", "动态")

        tl_6.setTabData(mTitleList)
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            // Switching tabs toggles which list is visible, records the choice in index, and then
            // reruns all three requests through getHttpData.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        index = 0
                        rv_content.visible()
                        rv_content.requestLayout()
                        rv_content2.gone()
                    }
                    1 -> {
                        index = 1
                        rv_content2.visible()
                        rv_content2.requestLayout()
                        rv_content.gone()
                    }
                }
                getHttpData()

            }

            override fun onTabReselect(position: Int) {

            }
        })



        // On every global layout pass, the content container takes the measured height of fv as
        // both its height and its minimum height. The listener is never removed.
        fv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val fLayoutHeight = fv.measuredHeight
                cl_layout.layoutParams.height = fLayoutHeight
                cl_layout.setMinimumHeight(fLayoutHeight)
            }
        })
        /***
         * 设置RecycleView 数据
         */
        val rvDynamicAdapter0 = DynamicAdapter(R.layout.item_video_item, dynamicsList)

        // The tapped position indexes dynamicsList, the same list given to the adapter, and its id
        // opens the dynamic detail screen.
        rvDynamicAdapter0.clickItem { position ->
            val intent = Intent(activity, DynamicDetailActivity::class.java)
            val bean = dynamicsList[position]
            intent.putExtra("dynamic_id", bean.id)
            activity!!.startActivity(intent)
        }
        rv_content2.setAdapterG(rvDynamicAdapter0, false, 0, 3)


        rv_content.visible()
        rv_content2.gone()
        // storyList is handed to the adapter; afterwards the code only mutates storyList and calls
        // notifyDataSetChanged to redraw.
        adapter = StoryAdapter(R.layout.item_video_story, storyList)
        // The load-more trigger requests the next story page; getStoryList returns early once an
        // empty reply has set listIsLoad.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getStoryList(userId)
            }
        }, rv_content)
        adapter.setLoadMoreView(MyLoadMoreView2())
        rv_content.setAdapterL(adapter, false, 0, 1, false)

        // Child clicks drive the per-row menu: show_menu toggles the tapped row and closes every
        // other row, so at most one menu is open. Continue, delete and finish close all menus
        // afterwards.
        adapter.clickItemChild() { view, position ->
            when (view.id) {
                R.id.rv_dynamic -> {
                    disMissDialog()
                }
                R.id.show_menu -> {
                    dialogIsShow = true
                    storyList.forEachIndexed { pos, dataBean ->
                        if (pos == position) {
                            // For example, tapping row 2's menu twice opens and then closes it,
                            // while tapping row 3's menu next closes row 2's.
                            storyList[position].isShow = !storyList[position].isShow
                        } else {
                            dataBean.isShow = false
                        }
                    }
                    rv_content.adapter!!.notifyDataSetChanged()
                }
                R.id.tv_continue -> {
                    val bean = storyList[position]
                    // Hands the story id to the recording flow through shared Constants and marks
                    // the creation type as a story.
                    Constants.STORY_ID = bean.id
                    (activity as MainActivityV3).jumpToRecorder()
                    Constants.CREATE_TYPE = Constants.STORY_CREATE
                    disMissDialog()
                }
                R.id.tv_delete -> {
                    // pos is stored before the request because the story_delete reply removes
                    // storyList[pos].
                    pos = position
                    getStoryDelete(storyList[position].id)
                    disMissDialog()
                }
                R.id.tv_enter -> {
                    val intent = Intent(activity, StoryDetailActivity::class.java)
                    val bean = storyList[position]
                    intent.putExtra("story_id", bean.id)
                    activity!!.startActivity(intent)
                }
                R.id.tv_finish -> {
                    // pos is stored before the request so the story_end reply can set end_at on
                    // that same row.
                    pos = position
                    getStoryEnd(storyList[position].id)
                    disMissDialog()
                }
            }
        }
        // A tap anywhere on a story row closes any open menu.
        adapter.clickItem {
            disMissDialog()
        }
    }

    //dialog消失
    private fun disMissDialog() {
        // This is the one place that closes every row menu and resets dialogIsShow.
        storyList.forEach {
            it.isShow = false
        }
        rv_content.adapter!!.notifyDataSetChanged()
        dialogIsShow = false
    }

    @SingleClick
    override fun onClick(v: View) {
        // Every header action runs only after the login check. Fans and follows open the same
        // screen and differ only in the index extra, 1 and 0; both pass the userId and userName
        // from the last user_info reply.
        activity!!.checkLogin {
            when (v.id) {
                R.id.bt_edit -> gotoActivity(MyInformationActivityNew::class.java)
                R.id.fans_num, R.id.fans_num_2 -> {
                    val intent = Intent(activity, FansActivity::class.java)
                    intent.putExtra("user_id", userId)
                    intent.putExtra("user_name", userName)
                    intent.putExtra("index", 1)
                    startActivity(intent)
                }
                R.id.follow_num, R.id.follow_num_2 -> {
                    val intent = Intent(activity, FansActivity::class.java)
                    intent.putExtra("user_id", userId)
                    intent.putExtra("user_name", userName)
                    intent.putExtra("index", 0)
                    startActivity(intent)
                }
                R.id.iv_menu, R.id.iv_menu_2 -> {
                    (activity as MainActivityV3).showDrawerLayout()
                }
            }
        }
    }

    /**
     * @name 获取故事列表
     * @params user_id
     */
    private fun getStoryList(user_id: Int) {
        // After an empty page, no further story pages are requested until a delete or an event
        // clears the flag.
        if (listIsLoad) {
            return
        }
        // Page 1 means a fresh load, so old rows are dropped when the request is built, not when
        // the reply arrives.
        if (storyPage == 1) {
            storyList.clear()
        }
        val params = HashMap<String, Any>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["user_id"] = user_id
        params["page"] = storyPage
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.user_story_list, StoryBean::class.java, true)
    }

    /**
     * @name 动态列表
     * @params user_id
     */
    private fun getDynamicList(user_id: Int) {
        // Page 1 drops old dynamic rows before the request, as for stories.
        if (dynamicPage == 1) {
            dynamicsList.clear()
        }
        val params = HashMap<String, Any>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["user_id"] = user_id
        params["page"] = dynamicPage
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.user_dynamic_list, DynamicBean::class.java, true)
    }

    /**
     * @name 故事完结
     * @param story_id 故事id
     */
    private fun getStoryEnd(story_id: Int) {
        val params = HashMap<String, Any>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["id"] = story_id
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.story_end, Any::class.java)
    }

    /**
     * @name 故事删除
     * @param story_id 故事id
     */
    private fun getStoryDelete(story_id: Int) {
        // Setting isFirst makes the refetch after a delete rewrite the tab titles with the new
        // story count.
        isFirst = true
        val params = HashMap<String, Any>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["id"] = story_id
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.story_delete, Any::class.java)
    }

    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * Always false. It is passed as the last argument of the user_info request, where both list
     * requests pass true.
     */
    private val isFirstFill: Boolean
        get() = false

    private fun getUserInfo() {

        val params = HashMap<String, Any>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.user_info, UserInfoBean::class.java, isFirstFill)
    }

    override fun setContentView(): Int {
        return R.layout.main_fragment_person_v3
    }

    var userName = ""

    /**
     * Every request here shares one presenter and TAG, so replies are told apart by url only; a
     * path not listed falls through untouched.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.user_info) {
            val bean = model.data as UserInfoBean
            avatar.displayImage(bean.avatar)
            // userId and userName are kept for later list requests and the fans screen, and the
            // cached user entity stores the id as a string.
            userId = bean.id
            userName = bean.nickname
            //缓存用户数据
            UserUtils.getInstance(mContext).userEntity.id = bean.id.toString()

            /**
             * @name 初始化用户信息
             */
            nickname.text = bean.nickname
            signature.text = bean.signature
            background.displayImage(bean.background, R.drawable.iv_back_top)
            praises_num.text = bean.praises_num.toTenThousand()
            follow_num.text = bean.follow_num.toTenThousand()
            fans_num.text = bean.fans_num.toTenThousand()
            title_name.text = bean.nickname
            // The avatar listener is rebuilt on each reply, so it opens the latest avatar URL as a
            // single image.
            avatar.clickDelay {
                val intent = Intent()
                Constants.CAN_IMAGE = true
                intent.putExtra("img_url", bean.avatar)
                intent.putExtra("position", "0")
                intent.putExtra("single", true)
                intent.setClass(mContext, PictureActivity::class.java)
                startActivity(intent)
            }
            // Counts are added only on the first reply after a reset. For example, 3 stories and 5
            // dynamics give the titles 故事3 and 动态5.
            if (isFirst) {
                val mTitleList = arrayOf("故事" + bean.story_num, "动态" + bean.dynamic_num)
                tl_6.setTabData(mTitleList)
                isFirst = false
            }
            // Stops and hides the floating empty-state image once either count is nonzero; nothing
            // in this class shows it again.
            if (bean.story_num != 0 || bean.dynamic_num != 0){
                iv_no_data.setAnimation(null)
                iv_no_data.gone()
            }
            mPresenter!!.dialogDismiss()
        } else if (url == RequestPath.user_story_list) {
            val model = model.data as StoryBean
            val dataBeans = model.data
            // A null or empty page ends story paging: loadMoreEnd plus listIsLoad block further
            // requests.
            if (dataBeans != null && dataBeans.size > 0) {
                if (storyPage == 1) {
                    storyList.clear()
                }
                // Rows whose id already exists are skipped, using a linear scan per row. For
                // example, held ids 1 and 2 with page ids 2 and 3 add only 3.
                for (dataBean in dataBeans) {
                    var isAddFlag = false //防止添加状态一样的
                    storyList.forEach {
                        if (it.id == dataBean.id) {
                            isAddFlag = true
                        }
                    }
                    if (!isAddFlag) {
                        storyList.add(dataBean)
                    }
                }
                adapter.loadMoreComplete()
                rv_content.adapter!!.notifyDataSetChanged()
            } else {
                adapter.loadMoreEnd()
                listIsLoad = true
                rv_content.adapter!!.notifyDataSetChanged()
            }
            // Advances even after an empty page; listIsLoad then keeps getStoryList from using it.
            storyPage++
            LogUtils.d(storyList.toString())
        } else if (url == RequestPath.user_dynamic_list) {
            val model = model.data as DynamicBean
            val dataBeans = model.data
            if (dataBeans != null && dataBeans.size > 0) {
                if (dynamicPage == 1) {
                    dynamicsList.clear()
                }
                // Same id-based skip as for stories, applied to dynamicsList.
                for (dataBean in dataBeans) {
                    var isAddFlag = false //防止添加状态一样的
                    dynamicsList.forEach {
                        if (it.id == dataBean.id) {
                            isAddFlag = true
                        }
                    }
                    if (!isAddFlag) {
                        dynamicsList.add(dataBean)
                    }
                }
                // The flag passed differs by branch: false after rows were added, true after an
                // empty page.
                rv_content2.loadMoreComplete(false)
                rv_content2.adapter!!.notifyDataSetChanged()
            } else {
                rv_content2.adapter!!.notifyDataSetChanged()
                rv_content2.loadMoreComplete(true)
            }
            // Advances after every dynamic reply, empty or not.
            dynamicPage++
        } else if (url == RequestPath.story_end) {
            // The reply's timestamp, converted to Int, becomes the end time of the row stored in
            // pos.
            storyList[pos].end_at = (model.timestamp).toInt()
            rv_content.adapter!!.notifyDataSetChanged()
        } else if (url == RequestPath.story_delete) {
            // The row at the remembered index is dropped. The refetch then updates the counts and
            // reloads the stories from page 1.
            storyList.removeAt(pos)
            rv_content.adapter!!.notifyDataSetChanged()
            storyPage = 1
            // listIsLoad must be cleared as well, or getStoryList would return before sending the
            // page-1 request.
            listIsLoad = false
            getHttpData()
        }
    }

    /**
     * Runs on the main thread because it touches views. It empties both lists and resets paging
     * and isFirst, so the refetch reloads page 1 and refreshes the tab counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoEvent) {
        LogUtils.d("event is receive.")
        storyList.clear()
        dynamicsList.clear()
        rv_content.adapter!!.notifyDataSetChanged()
        rv_content2.adapter!!.notifyDataSetChanged()
        storyPage = 1
        dynamicPage = 1
        isFirst = true
        listIsLoad = false
        getHttpData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        LogUtils.d("event is receive.")
        storyList.clear()
        dynamicsList.clear()
        rv_content.adapter!!.notifyDataSetChanged()
        rv_content2.adapter!!.notifyDataSetChanged()
        nickname.text = ""
        signature.text = ""
        praises_num.text = ""
        fans_num.text = ""
        follow_num.text = ""
        val mTitleList = arrayOf("故事", "动态")
        avatar.displayImage("")
        tl_6.setTabData(mTitleList)
        storyPage = 1
        dynamicPage = 1
        isFirst = true
        listIsLoad = false
        getHttpData()
    }
}
