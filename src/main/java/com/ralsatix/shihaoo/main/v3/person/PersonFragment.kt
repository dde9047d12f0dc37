/*
 * Shows a user's profile page: header details, follower counts and two tabs, one with a list of
 * stories and one with a grid of dynamics. getHttpData sends the user_info, story-list and
 * dynamic-list requests through mPresenter, and onSuccess sorts each response by its request path.
 * Each list pages with its own counter and holds its own backing list. When a page arrives, the
 * items are merged into that list and the adapter is notified. Tapping the story tools for end or
 * delete records the row in pos before the request goes out, because the later response is matched
 * back to that row through pos. A VideoEvent or LoginEvent from EventBus resets paging and reloads
 * everything.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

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
import com.ralsatix.shihaoo.main.v3.fans.FansActivity
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.home.entity.DynamicBean
import com.ralsatix.shihaoo.main.v3.person.adapter.DynamicAdapter
import com.ralsatix.shihaoo.main.v3.person.adapter.StoryAdapter
import com.ralsatix.shihaoo.main.v3.person.entity.StoryBean
import com.ralsatix.shihaoo.main.v3.person.entity.UserInfoBean
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import com.ralsatix.shihaoo.social.story.StoryDetailActivity

import kotlinx.android.synthetic.main.main_fragment_person.*

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonFragment : BaseMvpFragmentImp(), View.OnClickListener {



    private var dialogIsShow = false
    private var effect = 0f
    /**
     * Selected tab: 0 shows the story list (rv_content) and 1 shows the dynamic grid
     * (rv_content2). getHttpData restores this tab after reloading.
     */
    private var index = 0
    /**
     * Set to true once a story page comes back empty. From then on getStoryList returns at once
     * until an event or a delete sets it back to false.
     */
    private var listIsLoad = false
    /**
     * Written only by the user_info response. The list requests read whatever value it holds when
     * they are built.
     */
    private var userId = 0
    /**
     * Row of the story whose end or delete request is in flight. The story_end and story_delete
     * branches of onSuccess index storyList with it.
     */
    private var pos = -1

    private var storyList: ArrayList<StoryBean.DataBean> = ArrayList()
    private var dynamicsList: ArrayList<StoryBean.DataBean.DynamicsBean> = ArrayList()
    private lateinit var adapter: StoryAdapter
    /**
     * While true, the next user_info response rewrites the tab titles with the story and dynamic
     * counts, then clears this flag. The events and a story delete set it back so the counts
     * refresh.
     */
    private var isFirst = true
    /**
     * Next page to ask for in each list. Both start at 1, and page 1 clears the backing list
     * before it is filled.
     */
    private var storyPage = 1
    private var dynamicPage = 1

    private var userName=""

    override fun setContentView(): Int {
        return R.layout.main_fragment_person
    }


    @SingleClick
    override fun onClick(v: View) {
        // The click handling runs inside the lambda passed to checkLogin, so every button here
        // goes through that call first.
        activity!!.checkLogin {
            when (v.id) {
                R.id.bt_edit -> {
                    gotoActivity(MyInformationActivityNew::class.java)
                }
                R.id.iv_back, R.id.iv_back2 -> {
                    activity!!.finish()
                }
                // Fans and follows open the same screen with the same user. Only the index extra
                // differs: 1 here and 0 for follows.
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
            }
        }

    }

    override fun setView() {
        //动态调整背景的高度，保持比例
        val params: ViewGroup.LayoutParams = background.layoutParams
        // Keeps the header at a 375:140 ratio. For example, a 1080 px wide screen gives 1080 * 140
        // / 375 = 403 px of height.
        params.width = screenWidth()
        params.height = screenWidth() * 140 / 375
        background.layoutParams = params
        bt_edit.setOnClickListener(this)
        fans_num.setOnClickListener(this)
        fans_num_2.setOnClickListener(this)
        follow_num.setOnClickListener(this)
        follow_num_2.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_back2.setOnClickListener(this)

        iv_no_data.visible()
        // The empty-state image drifts up by 10dp over 2 s and back again, forever. The user_info
        // response removes the animation once either count is non-zero.
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -dp(10).toFloat())//平移动画
        translateAnimation.duration = 2000//动画时间
        translateAnimation.repeatCount = Animation.INFINITE
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.fillBefore = false

        iv_no_data.animation = translateAnimation

        // Pull-to-stretch on the header is allowed only while effect is exactly 0, which means the
        // app bar is not collapsed at all.
        fv.setReadyListener(OnReadyPullListener {
            effect == 0f
        })
        fv.setMaxPullHeight(dp(400))


        fv.setHeader(background)

        rv_content2.isNestedScrollingEnabled = true
        rv_content.isNestedScrollingEnabled = true

        home_detail_appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset<=400) {
                // Maps the collapse offset to the alpha of the sliding title. An offset of -200
                // gives 0.5, and -600 gives 1.5, which is clamped to 1.
                effect = abs(verticalOffset) / 400f
                if (effect > 1) {
                    effect = 1f
                }
                cL_slide_title.alpha = effect
            }
        })

        rv_content2.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // Load-more on the dynamic grid asks for the page held in dynamicPage. onSuccess
                // moves dynamicPage on after each response.
                getDynamicList(userId)
            }
        })

        val tab = arrayOf("故事", "动态")
        tl_6.setTabData(tab)
        tl_6.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        index=0
                        rv_content.visible()
                        rv_content.requestLayout()
                        rv_content2.gone()
                    }
                    1 -> {
                        index=1
                        rv_content2.visible()
                        rv_content2.requestLayout()
                        rv_content.gone()
                    }
                }
                // Every tab change reloads the profile and both lists, not just the list that is
                // now shown.
                getHttpData()
            }

            override fun onTabReselect(position: Int) {

            }
        })


        // Runs on every layout pass, so cl_layout always matches fv's measured height; only a change
        // asks for another layout.
        fv!!.viewTreeObserver.addOnGlobalLayoutListener {
            val height = fv!!.measuredHeight
            if (cl_layout.minimumHeight != height) {
                cl_layout.layoutParams.height = height
                cl_layout.minimumHeight = height
            }
        }

        // The click handler reads dynamicsList by position, so this adapter must keep showing that
        // same list object.
        val adapter3 = DynamicAdapter(R.layout.item_video_item, dynamicsList)
        adapter3.clickItem {
            val intent = Intent(activity, DynamicDetailActivity::class.java)
            intent.putExtra("dynamic_id", dynamicsList[it].id)
            activity!!.startActivity(intent)
        }
        rv_content2.setAdapterG(adapter3, spanCount = 3)

        rv_content.visible()
        rv_content2.gone()



        adapter = StoryAdapter(R.layout.item_video_story, storyList)
        // The story adapter's own load-more calls getStoryList, which does nothing once listIsLoad
        // is set.
        adapter.setOnLoadMoreListener({
            getStoryList(userId)
        }, rv_content)
        adapter.setLoadMoreView(MyLoadMoreView2())
        rv_content.setAdapterL(adapter, orientation = 1)

        adapter.clickItemChild { view, position ->
            when (view.id) {
                R.id.show_menu -> {

                    dialogIsShow = true
                    // Flips the menu of the tapped row and closes the rest, so at most one story
                    // menu is open at a time.
                    storyList.forEachIndexed { index, dataBean ->
                        if (index == position) {
                            storyList[position].isShow = !storyList[position].isShow
                        } else {
                            dataBean.isShow = false
                        }
                    }
                    rv_content.adapter!!.notifyDataSetChanged()
                }
                R.id.tv_continue -> {
                    // STORY_ID is set before jumpToRecorder and CREATE_TYPE after it. Both are
                    // global fields in Constants.
                    Constants.STORY_ID = storyList[position].id
                    (activity as HomepageActivity).jumpToRecorder()
                    Constants.CREATE_TYPE = Constants.STORY_CREATE
                    disMissDialog()
                }
                R.id.tv_enter -> {
                    val intent = Intent(activity, StoryDetailActivity::class.java)
                    intent.putExtra(
                            "story_id",
                            storyList[position].id
                    )

                    activity!!.startActivity(intent)

                }

                R.id.rv_dynamic -> {
                    disMissDialog()
                }

                R.id.tv_finish -> {
                    // Stores the row before the request, because the story_end response updates
                    // storyList[pos].
                    pos = position
                    getStoryEnd(storyList[position].id)
                    disMissDialog()
                }
                R.id.tv_delete -> {
                    // Stores the row before the request, because the story_delete response removes
                    // storyList[pos].
                    pos = position
                    getStoryDelete(storyList[position].id)
                    disMissDialog()
                }
            }
        }
        // Tapping anywhere else on a row closes every open menu.
        adapter.clickItem {
            disMissDialog()
        }


    }


    /**
     * Closes every story menu and redraws the whole list.
     */
    private fun disMissDialog() {
        storyList.forEach {
            it.isShow = false
        }
        rv_content.adapter!!.notifyDataSetChanged()
        dialogIsShow = false
    }

    /**
     * Sends all three requests in one pass, using the current userId and page counters, then puts
     * the tab strip back on the stored tab.
     */
    override fun getHttpData() {

        getUserInfo()
        getStoryList(userId)
        getDynamicList(userId)
        if(index==0){
            tl_6.currentTab=0
        }else{
            tl_6.currentTab=1
        }
    }

    private fun getStoryList(userId:Int){
        // Stops paging once an empty story page has been seen.
        if (listIsLoad) {
            return
        }
        // On page 1 the old stories are dropped before the request is sent. onSuccess clears them
        // again when a non-empty page 1 arrives.
        if(storyPage==1){
            storyList.clear()
        }
        val hashMap: HashMap<String, Any> = HashMap(5)


        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        hashMap["user_id"] = userId
        hashMap["page"] = storyPage
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.user_story_list, StoryBean::class.java,true)
    }

    private fun getDynamicList(userId: Int){
        // Unlike the story list, there is no end flag here. Each call asks for the page held in
        // dynamicPage.
        if(dynamicPage==1){
            dynamicsList.clear()
        }
        val hashMap: HashMap<String, Any> = HashMap(5)


        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        hashMap["user_id"] = userId
        hashMap["page"] = dynamicPage
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.user_dynamic_list, DynamicBean::class.java,true)
    }

    private fun getStoryEnd(id: Int) {


        val hashMap: HashMap<String, Any> = HashMap(5)


        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        hashMap["id"] = id
        // The response body is not used. onSuccess only uses the model's timestamp for this path.
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.story_end, Any::class.java)
    }

    private fun getStoryDelete(id: Int) {

        // Makes the next user_info response rewrite the tab titles, so the story count reflects
        // the delete.
        isFirst=true

        val hashMap: HashMap<String, Any> = HashMap(5)


        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        hashMap["id"] = id
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.story_delete, Any::class.java)
    }

    /**
     * Fired on the main thread. It empties both lists, resets both page counters and the story end
     * flag, then reloads from page 1.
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
        val item= arrayOf("故事", "动态")
        avatar.displayImage("")

        tl_6.setTabData(item)


        storyPage = 1
        dynamicPage = 1
        isFirst = true
        listIsLoad = false
        getHttpData()
    }

    /**
     * Sends only the access token, with no user id. The response then sets userId for the list
     * requests.
     */
    private fun getUserInfo() {
        val hashMap: HashMap<String, Any> = HashMap(5)
        hashMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(
                hashMap,
                TAG,
                RequestPath.user_info,
                UserInfoBean::class.java,
                isFirstFill
        )


    }

    override fun onSuccess(model: BaseModel<*>, url: String) {

        if (url == RequestPath.user_info) {
            val data = model.data as UserInfoBean
            avatar.displayImage(data.avatar)
            // userId and the id in the shared user entity both come from this response. The later
            // list requests depend on it.
            userId = data.id
            userName = data.nickname!!
            UserUtils.getInstance(mContext).userEntity.id = data.id.toString()

            nickname.text = data.nickname
            signature.text = data.signature
            background.displayImage(data.background, R.drawable.iv_back_top)

            praises_num.text = data.praises_num.toTenThousand()
            follow_num.text = data.follow_num.toTenThousand()
            fans_num.text = data.fans_num.toTenThousand()

            title_name.text = data.nickname
            // Tapping the avatar opens it alone in the picture viewer. It passes the image URL,
            // position "0" and the single flag, and sets Constants.CAN_IMAGE first.
            avatar.clickDelay {
                val intent = Intent()
                Constants.CAN_IMAGE = true
                intent.putExtra("img_url", data.avatar)
                intent.putExtra("position", 0.toString())
                intent.putExtra("single", true)
                intent.setClass(mContext, PictureActivity::class.java)
                startActivity(intent)

            }
            if(isFirst) {
                val tab = arrayOf("故事"+data.story_num, "动态"+data.dynamic_num)
                tl_6.setTabData(tab)
                isFirst = false
            }
            // The empty-state image is hidden only when at least one of the two counts is
            // non-zero. It is never shown again here.
            if(data.story_num!=0||data.dynamic_num!=0){
                iv_no_data.animation=null
                iv_no_data.gone()

            }

            mPresenter.dialogDismiss()

        } else if (url == RequestPath.user_story_list) {
            val data: List<StoryBean.DataBean>? = (model.data as StoryBean).data
            // An empty or null page marks the end of the stories. loadMoreEnd is called and
            // listIsLoad blocks further requests.
            if (data != null && data.isNotEmpty()) {
                if(storyPage==1){
                    storyList.clear()
                }
                // Adds only items whose id is not already in the list. For example, if page 2
                // repeats an id from page 1, that item is skipped. The check compares each new
                // item with every stored one.
                data.forEach {
                    var isRequest = false
                    storyList.forEach { demo ->
                        if (demo.id == it.id) {
                            isRequest = true
                        }
                    }
                    if (!isRequest) {
                        storyList.add(it)
                    }
                }

                adapter.loadMoreComplete()
                rv_content.adapter!!.notifyDataSetChanged()
            } else {
                adapter.loadMoreEnd()
                listIsLoad = true
                rv_content.adapter!!.notifyDataSetChanged()
            }
            // The page counter moves on even after an empty page. A reset puts it back to 1.
            storyPage++
            LogUtils.d(storyList.toString())

        } else  if (url == RequestPath.user_dynamic_list) {
            val data: List<StoryBean.DataBean.DynamicsBean>? = (model.data as DynamicBean).data
            // The same merge by id as for stories. The flag passed to loadMoreComplete is false
            // for a non-empty page and true for an empty one.
            if (data != null && data.isNotEmpty()) {
                if(dynamicPage==1){
                    dynamicsList.clear()
                }
                data.forEach {
                    var isRequest = false
                    dynamicsList.forEach { demo ->
                        if (demo.id == it.id) {
                            isRequest = true
                        }
                    }
                    if (!isRequest) {
                        dynamicsList.add(it)
                    }
                }

                rv_content2.loadMoreComplete(false)
                rv_content2.adapter!!.notifyDataSetChanged()
            } else {
                rv_content2.adapter!!.notifyDataSetChanged()
                rv_content2.loadMoreComplete(true)
            }
            // dynamicPage moves on after every response, including an empty one.
            dynamicPage++
        }else if (url == RequestPath.story_end) {
            (storyList[pos].apply {
                // Marks the story at pos as ended by setting end_at to the response's timestamp.
                end_at= model.timestamp.toInt()
            })
            rv_content.adapter!!.notifyDataSetChanged()
        }else if (url == RequestPath.story_delete) {
            // Removes the row at once, then resets story paging and reloads everything from page
            // 1.
            storyList.removeAt(pos)
            rv_content.adapter!!.notifyDataSetChanged()
            storyPage = 1
            listIsLoad = false
            getHttpData()
        }


    }



    override fun openEventBus(): Boolean {
        return true
    }


}
