/*
 * Shows one dynamic post: a video played through the Aliyun player, the author's bar with follow,
 * praise, share and report controls, and a paged comment list. receiveData picks the post id,
 * setView wires views, player and download setup and then calls getData, whose details response
 * comes back into onSuccess. onSuccess branches on the request path; for details it calls
 * dynamicDetails, which fills the page, builds the comment adapter over the list field and starts
 * playback. Praise, reply and comment-page requests leave their target in fields (type, isParent,
 * parentPosition, childPosition, curpage) before sending, and the matching onSuccess branch reads
 * them to know which entry to change.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.support.annotation.RequiresApi
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.aliyun.player.source.VidSts
import com.aliyun.private_service.PrivateService
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.utils.database.DatabaseManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.stetho.common.LogUtil
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.toTenThousand
import com.alvonix.library.kotlin.grabFocus
import com.alvonix.library.kotlin.visible
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.screenHeightRealityHeight
import com.telrenex.library.weight.date.DialogProjectUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.ActionSheetDialog
import com.mfy.umeng.loginModle.LoginUtils
import com.mfy.umeng.shareModle.KUMShareListener
import com.umeng.commonsdk.statistics.UMServerURL
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.event.BlockEvent
import com.ralsatix.shihaoo.main.event.VideoEvent
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.social.dynamic.entity.DynamicDetailBean
import com.ralsatix.shihaoo.social.dynamic.entity.OpenCommentBean
import com.ralsatix.shihaoo.social.dynamic.entity.PageCommentBean
import com.ralsatix.shihaoo.social.dynamic.entity.ShareDynamicBean
import com.ralsatix.shihaoo.social.story.StoryDetailActivity

import java.io.File

import kotlinx.android.synthetic.main.dynamic_activity_detail_v3.*
import org.greenrobot.eventbus.EventBus

/**
 * Each network call goes through mPresenter with a RequestPath constant, and the answer arrives in
 * onSuccess or onError with that same path, so the path is the only link between a request and its
 * handler.
 */
class DynamicDetailActivity : BaseMvpActivityImp(), View.OnClickListener {


    /**
     * Set only in dynamicDetails; onError touches it only for comment paging, which can start only
     * after the adapter exists.
     */
    lateinit var adapter: DynamicCommentAdapter
    private var info: AliyunDownloadMediaInfo? = null
    /**
     * Both adapter listeners set this to false; when it is true, onSuccess updates or inserts at
     * the top level of list instead of inside list[parentPosition].children.
     */
    internal var isParent: Boolean = false //是否是顶级评论
    /**
     * Set only when onPause actually paused a playing video, so onResume restarts only what it
     * paused.
     */
    private var isPause: Boolean = false
    /**
     * A new InputDialog is created on every showCommentDialog call, replacing the previous one.
     */
    private lateinit var dialog: InputDialog
    /**
     * Author of the post, taken from the details response; used for following and sent with each
     * comment page request.
     */
    private var dynamic_user_id: Int = 0
    private lateinit var downloadManager: AliyunDownloadManager
    private lateinit var downloadDataProvider: DownloadDataProvider
    /**
     * Two-element buffer [x, y] refilled by getLocationOnScreen or getLocationInWindow; index 1 is
     * the vertical position of view5.
     */
    private lateinit var location: IntArray
    /**
     * Recorded only in the third case of smoothMoveToPosition, when the target lies past the last
     * visible row.
     */
    private var mShouldScroll : Boolean  = false
    private var mToPosition : Int = 0
    /**
     * Two passes: the first when runs inside checkLogin, so praise, share, report, follow and
     * every other id go through the login check; the second when runs regardless of login and
     * handles back, the author's page and the story page.
     */
    @SingleClick
    override fun onClick(v: View) {
        checkLogin {
            when (v.id) {
                R.id.iv_praise_1 -> {
                    // Type 1 means a praise on the post itself, which onSuccess answers by
                    // swapping the icons on both bars.
                    type = 1
                    praise(dynamic_id, 1)
                }
                R.id.iv_praise_2 -> {
                    type = 1
                    praise(dynamic_id, 1)
                }
                R.id.iv_share_1 -> {
                    // The content argument is the fixed string "1"; the share sheet is opened
                    // later by onSuccess from the returned ShareDynamicBean.
                    shareDynamic(dynamic_id, "1")
                }
                R.id.iv_share_2 -> {
                    shareDynamic(dynamic_id, "1")
                }
                R.id.iv_report_1 -> showBottomMenu()
                R.id.iv_report_2 -> showBottomMenu()
                // Both follow buttons act on the post's author; nothing is sent until details have
                // set dynamic_user_id, which otherwise is 0.
                R.id.cl_is_follow_1 -> getFollow(dynamic_user_id)
                R.id.cl_is_follow_2 -> getFollow(dynamic_user_id)
                else -> DynamicDetailActivityonClick1(this, v).invoke()
            }
        }
        when (v.id) {
            R.id.iv_back_1 -> finish()
            R.id.iv_back_2 -> finish()
            // user_id stays -1 until the details response arrives, so an early tap opens the
            // person page with -1.
            R.id.iv_head_1, R.id.iv_head_2 -> {
                val intent = Intent(this, PersonActivity::class.java)
                intent.putExtra("user_id", user_id)
                startActivity(intent)
            }
            // story_id is 0 without a story, and in that case dynamicDetails hides tv_into_story.
            R.id.tv_into_story -> {
                val intent = Intent(this, StoryDetailActivity::class.java)
                intent.putExtra("story_id", story_id)
                startActivity(intent)
            }
        }
    }

    /**
     * -1 until details arrive; afterwards each added comment raises it by one and rewrites
     * comment_num.
     */
    private var comment_count: Int = -1
    var clickPosition: Int = -1
    var user_id: Int = -1
    private var story_id: Int = 0
    /**
     * Starts at 2 because the first page of comments comes inside the details response
     * (data.normal.data); each non-empty comment page raises it.
     */
    private var curpage: Int = 2
    /**
     * One counter shared by all parents; it is raised after every successful openComment response.
     */
    var commentPage: Int = 1
    var childPosition: Int = -1
    var parentPosition: Int = -1
    /**
     * Read by onSuccess for praise answers: 1 updates the post icons, 2 updates a comment's praise
     * state and count.
     */
    var type: Int = -1
    /**
     * Replaced in dynamicDetails by the details' top comments; the adapter holds this same object,
     * so changes here show after notifyDataSetChanged.
     */
    var list: ArrayList<DynamicDetailBean.DiscussionBean> = java.util.ArrayList()
    private var parentId: Int = 0
    /**
     * Server timestamp of the details response, sent with every comment page request once it is
     * non-zero.
     */
    private var time: Long = 0
    var dynamic_id = -1

    /**
     * Shows the progress dialog when a share starts and dismisses it on every outcome, with a
     * toast for success, error or cancel.
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Log.d("plat", "platform$platform")
            dismissDialog()
            toast("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            toast("分享失败:" + t.message)
            dismissDialog()
            Log.d("throw", "throw:" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            toast("分享取消")
            dismissDialog()
        }
    }

    override fun setContentView(): Int = R.layout.dynamic_activity_detail_v3

    override fun setImmersion(): Boolean = false

    /**
     * Runs before setView, so dynamic_id is known when getData sends the details request.
     */
    override fun receiveData() {
        // The extra is read first. A view intent then overrides it with the link's "id" query
        // parameter when that parameter is numeric.
        dynamic_id = intent.getIntExtra("dynamic_id", -1)
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data
            val schemeStr = data.toString()
            LogUtils.d(schemeStr)
            if (data != null) {
                data.getQueryParameter("id")?.toIntOrNull()?.let { dynamic_id = it }
            }
        }
    }

    /**
     * Order matters: location is allocated before the scroll listener reads it, and initDownLoad
     * sets up downloadManager, which setPlaySource needs once the details response reaches
     * dynamicDetails.
     */
    override fun setView() {
        fullScreenNoTitle()
        DatabaseManager.getInstance().createDataBase(this)
        location = IntArray(2)
        view5.getLocationOnScreen(location)
        info = AliyunDownloadMediaInfo()
        setOnclick()
        initAliyunPlayerView()
        initDownLoad()
        rv_content.isNestedScrollingEnabled = true
        ns_scroll.grabFocus()
        // After 50 dp of scroll, the space left below view5 decides the bar: if it exceeds
        // ll_content's height, e.g. screen 2000 and view5 at y 1500 give 500 against a 300 px bar,
        // ll_content shows; otherwise ll_content2 does.
        ns_scroll.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > dp(50)) {
                view5.getLocationOnScreen(location)
                val screenH = this.screenHeightRealityHeight()
                val subH = screenH - location[1]
                if (subH > ll_content.height) {
                    ll_content.visible()
                    ll_content2.invisible()
                } else {
                    ll_content.gone()
                    ll_content2.visible()
                }
            }
            // 滚动越远，顶部栏越不透明
            var per = Math.abs(scrollY) / 400.0f
            if (per > 1) {
                per = 1.0f
            }
            ll_scroll2.alpha = per
            ll_content2.alpha = 1.0f - per

        }
        getData()
    }

    /**
     * Download files go to DCIM/Camera on external storage; mkdir creates only that last folder,
     * so its parent must already exist.
     */
    private fun initDownLoad() {
        var folder = Environment.getExternalStorageDirectory();
        val downloadPath = folder.absolutePath + "/DCIM/Camera/"
        val sdDir = File(downloadPath)
        if (!sdDir.exists()) {
            sdDir.mkdir()
        }
        downloadManager = AliyunDownloadManager.getInstance(this);
        // The same encrypted file path is given to both the download manager and
        // PrivateService.initService.
        downloadManager.setEncryptFilePath(Environment.getExternalStorageDirectory().absolutePath + "/aliyun/encryptedApp.dat")
        PrivateService.initService(applicationContext, Environment.getExternalStorageDirectory().absolutePath + "/aliyun/encryptedApp.dat");

        var downloadDir = sdDir.absolutePath;
        downloadManager.setDownloadDir(downloadDir);
        // At most three downloads run at the same time.
        val num = 3;
        downloadManager.maxNum = num;
        //获取单例对象
        downloadDataProvider = DownloadDataProvider.getSingleton(applicationContext);

    }

    /**
     * Each control exists twice, as _1 and _2 on the two bars, and every copy routes to the same
     * onClick branch.
     */
    private fun setOnclick() {
        ll_content.setOnClickListener(this)
        ll_content2.setOnClickListener(this)
        iv_back_1.setOnClickListener(this)
        iv_back_2.setOnClickListener(this)


        iv_praise_1.setOnClickListener(this)
        iv_praise_2.setOnClickListener(this)

        iv_share_1.setOnClickListener(this)
        iv_share_2.setOnClickListener(this)
        iv_report_1.setOnClickListener(this)
        iv_report_2.setOnClickListener(this)
        iv_head_1.setOnClickListener(this)
        iv_head_2.setOnClickListener(this)

        cl_is_follow_1.setOnClickListener(this)
        cl_is_follow_2.setOnClickListener(this)

        tv_into_story.setOnClickListener(this)
    }


    /**
     * The only caller-facing entry for loading the post; the result is handled in the
     * RequestPath.details branch of onSuccess.
     */
    fun getData() {
        details(dynamic_id)
    }

    /**
     * Auto-play is on, so playback starts as soon as setPlaySource hands the player its source.
     */
    private fun initAliyunPlayerView() {
        mAliyunVodPlayerView.keepScreenOn = true
        // PlayParameter fields are class-level values, so what is written here and in
        // dynamicDetails is what setPlaySource later reads.
        PlayParameter.PLAY_PARAM_URL = (UMServerURL.DEFAULT_URL)
        val path = Environment.getExternalStorageDirectory().absolutePath
        val sdDir = "$path/test_save_cache"
        mAliyunVodPlayerView.setPlayingCache(false, sdDir, 60 * 60, 300)
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue)
        mAliyunVodPlayerView.setAutoPlay(true)
        mAliyunVodPlayerView.enableNativeLog()


    }

    /**
     * A single dispatcher for all answers; each branch compares url with the path the matching
     * request used.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {

        if (url == RequestPath.details) {
            val details = model.data as DynamicDetailBean
            // Kept so later comment pages are requested against the same server time as the first
            // page.
            time = model.timestamp.toLong()
            dynamicDetails(details)
            comment_count = details.comment_num
        } else if (url == RequestPath.praise) {
            when (type) {
                // The answer is read via string, float and int, so "1.0" counts as 1; 1 shows the
                // praised icon on both bars, any other value the unpraised pair.
                1 -> if ((model.data.toString().toFloat().toInt() == 1)) {
                    iv_praise_1.setImageResource(R.drawable.dynamic_unpraise_4)
                    iv_praise_2.setImageResource(R.drawable.dynamic_unpraise_4)
                } else {
                    iv_praise_1.setImageResource(R.drawable.dynamic_unpraise_3)
                    iv_praise_2.setImageResource(R.drawable.dynamic_unpraise_2)
                }
                // Type 2 comes from the adapter's praise listener; isParent chooses between the
                // top-level entry and the reply at childPosition inside it.
                2 -> if (isParent) {
                    //顶级评论点赞
                    list[parentPosition].is_praised = model.data.toString().toFloat().toInt()
                    if (list[parentPosition].is_praised ==1){
                        // Example: praise_num 5 becomes 6 when the answer is 1 and 4 for any other
                        // value.
                        list[parentPosition].praise_num++ 
                    }else{
                        list[parentPosition].praise_num-- 
                    }
                    rv_content!!.adapter!!.notifyDataSetChanged()
                } else {
                    list[parentPosition].children[childPosition].is_praised = model.data.toString().toFloat().toInt()
                    if (list[parentPosition].children[childPosition].is_praised ==1 ){
                        list[parentPosition].children[childPosition].praise_num ++
                    }else{
                        list[parentPosition].children[childPosition].praise_num --
                    }
                    rv_content!!.adapter!!.notifyDataSetChanged()
                }
            }

        } else if (url == RequestPath.dynamic_openComment) {
            // Replies of the next page are appended to the parent stored in parentPosition.
            val data = model.data as OpenCommentBean
            list[parentPosition].children.addAll(data.data)
            // When the page just loaded is the last one, e.g. page 3 of 3, the parent is marked
            // notMore.
            if (data.current_page == data.last_page) {
                list[parentPosition].notMore = true
            }
            commentPage++
            rv_content!!.adapter!!.notifyDataSetChanged()

        } else if (url == RequestPath.dynamic_addComment) {
            // The count is raised locally instead of reloading the details.
            comment_count++
            comment_num.text = comment_count.toString() + "评论"
            // The server answers with a list whose first element is the new comment.
            val list = model.data as List<DynamicDetailBean.DiscussionBean.ChildrenBean>
            val childrenBean = list[0]
            // A top-level comment is copied into a new DiscussionBean with an empty children list
            // and put first; a reply is put first among its parent's children.
            if (isParent) {
                val discussionBean = DynamicDetailBean.DiscussionBean()
                discussionBean.user = childrenBean.user
                discussionBean.content = childrenBean.content
                discussionBean.parent_id = childrenBean.parent_id
                discussionBean.user_id = childrenBean.user_id
                discussionBean.created_at = childrenBean.created_at
                discussionBean.is_author = childrenBean.is_author
                discussionBean.type_text = childrenBean.type_text
                discussionBean.children = java.util.ArrayList()
                discussionBean.id =childrenBean.id
                this.list.add(0,discussionBean )
                rv_content!!.adapter!!.notifyDataSetChanged()
            } else {
                this.list[parentPosition].children.add(0,childrenBean)
                rv_content!!.adapter!!.notifyDataSetChanged()
            }

        } else if (url == RequestPath.dynamic_shareDynamic) {
            // Builds the bottom share sheet from the returned title, text, icon and link; the
            // WeChat button shows the progress dialog and shares through LoginUtils.shared.
            val data = model.data as ShareDynamicBean
            val dialog = DialogProjectUtils().showBottomDialog(mContext, R.layout.layout_product_detail_share2)
            dialog.findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dialog.dismiss() }

            dialog.findViewById<View>(R.id.wechat).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    dialog.dismiss()
                    showDialog()
                    LoginUtils.shared(this@DynamicDetailActivity, 1, data.title, data.desc, data.icon, data.url, object : KUMShareListener(true) {})
                }
            })
            // The delete button stays visible only when the post's author id, as a string, equals
            // the logged-in user's id.
            if (user_id.toString() != UserUtils.getInstance(this).userEntity.id) {
                dialog.findViewById<View>(R.id.delete).invisible()
            }
            // The delete click is handled by DynamicDetailActivityonSuccess3, which receives this
            // activity and the dialog in an ObjectRef holder.
            dialog.findViewById<View>(R.id.delete).setOnClickListener(DynamicDetailActivityonSuccess3(this, kotlin.jvm.internal.Ref.ObjectRef<android.app.Dialog>().apply { element = dialog }))

        } else if (url == RequestPath.follow) {

            // After a follow, both bars show the followed icon, then the follow buttons fade out
            // over 2000 ms and stay hidden and disabled, so a second follow cannot be sent.
            iv_unfollowed_1.gone()
            iv_unfollowed_2.gone()
            iv_followed_1.visible()
            iv_followed_2.visible()
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.duration = 2000
            alphaAnimation.fillAfter = true
            iv_head_1.visible()
            iv_head_2.visible()
            cl_is_follow_1.startAnimation(alphaAnimation)
            cl_is_follow_2.startAnimation(alphaAnimation)
            cl_is_follow_1.invisible()
            cl_is_follow_2.invisible()
            cl_is_follow_1.isEnabled = false
            cl_is_follow_2.isEnabled = false
        } else if (url == RequestPath.dynamic_pageComment) {
            LogUtil.d("test", model.data.toString())
            val data = model.data as PageCommentBean
            // A page of fewer than 10 comments is the last, e.g. 7 items append, raise curpage and
            // end loading; an empty page ends loading without raising curpage.
            if (data.data != null && data.data.size > 0) {
                this.list.addAll(data.data)
                curpage++
                if (data.data.size < 10) {
                    adapter.loadMoreEnd()
                }
                adapter.loadMoreComplete()
                rv_content.adapter!!.notifyDataSetChanged()
            } else {
                rv_content.adapter!!.notifyDataSetChanged()
                adapter.loadMoreEnd()
            }
        } else if (url == RequestPath.dynamic_delete) {
            // Other screens learn of the deletion through the VideoEvent before this one closes.
            EventBus.getDefault().post(VideoEvent())
            finish()
        } else if (url == RequestPath.dynamic_shield){
            // Shield and block share the same handling: post BlockEvent, toast the server's
            // message and close.
            EventBus.getDefault().post(BlockEvent())
           val msg = model.message
            toast(msg)
            finish()
        }
        else if (url == RequestPath.user_block){
            EventBus.getDefault().post(BlockEvent())
            val msg = model.message
            toast(msg)
            finish()
        }
    }

    /**
     * Sends the token with the post id; the answer is handled by the RequestPath.dynamic_delete
     * branch of onSuccess.
     */
    internal fun getDynamicDelete(id: Int) {
        val hashMap = HashMap<String, Any>(5)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())
        hashMap.put("id", id)
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.dynamic_delete, Any::class.java)
    }


    @SuppressLint("SetTextI18n")
    private fun dynamicDetails(data: DynamicDetailBean) {
        story_id = data.story_id
        val user = data.user
        user_id = user.id
        title_tv.text = data.title
        view_num.text = data.view_num.toTenThousand() + "浏览"
        comment_num.text = data.comment_num.toString() + "评论"
        // Height keeps the media's ratio at full screen width: width 1080, length 1920 and screen
        // width 1080 give 1920; when that equals the real screen height, 20 px are added.
        val height = screenWidth() * data.length / data.width
        val layoutParams = img_url.layoutParams
        layoutParams.height = if (height == screenHeightRealityHeight()) (height + 20) else height
        layoutParams.width = screenWidth()
        img_url.layoutParams = layoutParams
        img_url.displayImage(data.img_url)
        // The image and the player share one layoutParams object, so both get the same size.
        mAliyunVodPlayerView.layoutParams = layoutParams
        mAliyunVodPlayerView.visible()
        img_url.displayImage(data.img_url)
        dynamic_user_id = user.id
        iv_head_1.displayImage(user.avatar)
        iv_head_2.displayImage(user.avatar)
        // Follow status 1 or 2 hides both follow buttons; any other status shows the unfollowed
        // icons instead.
        if (user.follow_status == 1 || user.follow_status == 2) cl_is_follow_1.gone() //已关注，隐藏关注按钮
        if (user.follow_status == 1 || user.follow_status == 2) cl_is_follow_2.gone() //已关注，隐藏关注按钮
        if (user.follow_status != 1 && user.follow_status != 2) {
            iv_followed_1.gone()
            iv_followed_2.gone()
            iv_unfollowed_1.visible()
            iv_unfollowed_2.visible()
        }
        // On the user's own post both follow buttons are hidden whatever the status.
        if (dynamic_user_id.toString() == UserUtils.getInstance(this).userEntity.id) {
            cl_is_follow_1.gone()
            cl_is_follow_2.gone()
        }
        if (data.story_id == 0) tv_into_story.gone()

        if (data.is_praised == 1) {
            iv_praise_1.setImageResource(R.drawable.dynamic_unpraise_4)
            iv_praise_2.setImageResource(R.drawable.dynamic_unpraise_4)
        } else {
            iv_praise_1.setImageResource(R.drawable.dynamic_unpraise_3)
            iv_praise_2.setImageResource(R.drawable.dynamic_unpraise_2)
        }

        AllViewUtils().limitTextViewString(title_tv.text.toString(), 140, title_tv, View.OnClickListener { })
        // Runs once after the next layout: ll_content shows only if view5's top lies within the
        // real screen height, then the listener removes itself.
        view5!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun onGlobalLayout() {
                location = IntArray(2)
                view5.getLocationInWindow(location)
                if (location[1] < screenHeightRealityHeight()) {
                    ll_content.visible()
                } else {
                    ll_content.gone()
                }
                view5.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Top comments come first, followed by the first normal page; later pages are appended by
        // pageComment.
        list = data.top as ArrayList<DynamicDetailBean.DiscussionBean>
        list.addAll(data.normal.data)
        adapter = DynamicCommentAdapter(R.layout.item_dynamic_comment_type_1, list)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Only a list of 10 or more entries asks for more, e.g. 9 entries never request
                // page 2.
                if (list.size > 9) {
                    pageComment(dynamic_id, curpage, time, dynamic_user_id)
                }
            }

        }, rv_content)
        adapter.setLoadMoreView(MyLoadMoreView2())
        // Item child clicks are handled, with a delay, by DynamicDetailActivitydynamicDetails4.
        adapter.clickItemChildDelay { v, position -> DynamicDetailActivitydynamicDetails4(this).invoke(v, position) }
        adapter.setPraisedListener(object : DynamicCommentAdapter.onPraisedListener {
            // Positions are stored before the request so that onSuccess can find the praised
            // entry. praise stores the type in the field that onSuccess reads.
            override fun onPraised(targetId: Int, type: Int, position: Int, parentPosition: Int) {
                childPosition = position
                this@DynamicDetailActivity.parentPosition = parentPosition
                isParent = false
                praise(targetId, type)
            }
        })
        adapter.setAddCommentListener(object : DynamicCommentAdapter.onAddCommentListener {
            // The dialog's parent_id goes to addComment; parentPosition tells onSuccess where to
            // insert the new reply.
            override fun onAddComment(parent_id: Int, nickname: String, parentPosition: Int) {
                this@DynamicDetailActivity.parentPosition = parentPosition
                isParent = false
                showCommentDialog(parent_id, nickname)
            }
        })
        rv_content.setAdapterL(adapter)
        // Fewer than 10 entries means no further page, so loading ends at once.
        if (list.size < 10) {
            rv_content!!.adapter!!.notifyDataSetChanged()
            adapter.loadMoreEnd()
        }
        // The video id and access values are copied into PlayParameter before setPlaySource reads
        // them back.
        PlayParameter.PLAY_PARAM_VID = data.video_id
        PlayParameter.PLAY_PARAM_AK_ID = data.access_key_id
        PlayParameter.PLAY_PARAM_AK_SECRE = data.access_key_secret
        PlayParameter.PLAY_PARAM_SCU_TOKEN = data.security_token
        setPlaySource()
    }

    /**
     * Three items share one ShowBottomMenuListener; the sheet cannot be cancelled by back but
     * closes on a touch outside.
     */
    internal fun showBottomMenu() {
        val alertDialog = ActionSheetDialog(this).builder()
        alertDialog.setCancelable(false).setCanceledOnTouchOutside(true)
        val arrayList = arrayListOf("作品举报", "减少类似作品", "加入黑名单")
        for (i in arrayList) {
            alertDialog.addSheetItem(i, ActionSheetDialog.SheetItemColor.Blue, ShowBottomMenuListener(this))
        }
        alertDialog.show()
    }

    /**
     * parentId is stored in a field because the editor callback sends the comment later with it.
     */
    internal fun showCommentDialog(parent_id: Int, nickname: String) {
        parentId = parent_id
        dialog = InputDialog(this)
        dialog.show()
        val et_comment = dialog.findViewById<EditText>(R.id.et_text)
        et_comment.grabFocus()
        // Only a non-empty nickname turns the hint into a reply prompt.
        if (nickname.isNotEmpty()) {
            et_comment.hint = "回复给：" + nickname
        }
        // The keyboard request is posted 100 ms later, after dialog.show() has returned.
        et_comment.postDelayed({
            (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(et_comment, 0)
        }, 100L)
        et_comment.imeOptions = EditorInfo.IME_ACTION_SEND
        et_comment.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Besides the send action, 0 (EditorInfo.IME_NULL) is accepted; the keyboard is
                // hidden and the dialog closed before the comment is sent, and false is returned
                // in every case.
                if (i == EditorInfo.IME_ACTION_SEND || i == 0) {
                    (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.decorView.windowToken, 0)
                    dialog.dismiss()
                    addComment(dynamic_id, parentId, et_comment.text.toString())
                }
                return false
            }

        })
    }

    /**
     * Runs only for a logged-in user; this.type is set before sending so onSuccess picks the
     * matching praise branch.
     */
    internal fun praise(target_id: Int, type: Int) {
        checkLogin {
            val hashMap = HashMap<String, Any>(5)
            hashMap.put("target_id", target_id)
            hashMap.put("type", type)
            hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())
            this.type = type
            mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.praise, Any::class.java)
        }

    }

    /**
     * The answer is parsed as a list of ChildrenBean and handled in the
     * RequestPath.dynamic_addComment branch.
     */
    private fun addComment(dynamic_id: Int, parent_id: Int, content: String) {
        val hashMap = HashMap<String, Any>(5)
        hashMap.put("dynamic_id", dynamic_id)
        hashMap.put("parent_id", parent_id)
        hashMap.put("content", content)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())
        mPresenter.getHttpDataResultList(hashMap, TAG, RequestPath.dynamic_addComment, DynamicDetailBean.DiscussionBean.ChildrenBean::class.java)


    }

    /**
     * time is left out while it is still 0, i.e. before a details response has set it.
     */
    private fun pageComment(dynamic_id: Int, page: Int, time: Long, dynamic_user_id: Int) {
        val hashMap = HashMap<String, Any>(5)
        hashMap.put("dynamic_id", dynamic_id)
        if (time != 0L) hashMap.put("time", time)
        hashMap.put("page", page)
        hashMap.put("dynamic_user_id", dynamic_user_id)
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.dynamic_pageComment, PageCommentBean::class.java, false)
    }

    /**
     * The page number goes both into the map and to the pager call; the answer appends replies in
     * onSuccess.
     */
    internal fun openComment(dynamic_id: Int, page: Int, parent_id: Int, children_id: Int) {
        val hashMap = HashMap<String, Any>(5)
        hashMap.put("dynamic_id", dynamic_id)
        hashMap.put("page", page)
        hashMap.put("parent_id", parent_id)
        hashMap.put("children_id", children_id)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())
        mPresenter.getHttpDataResultPagerEntity(hashMap, TAG, RequestPath.dynamic_openComment, page, OpenCommentBean::class.java, false)

    }


    /**
     * Unlike the other requests, no token is added to this one.
     */
    internal fun shareDynamic(dynamic_id: Int, content: String) {
        val hashMap = HashMap<String, Any>(5)
        hashMap.put("dynamic_id", dynamic_id)
        hashMap.put("content", content)

        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.dynamic_shareDynamic, ShareDynamicBean::class.java)
    }


    /**
     * comment_id is sent only when non-zero; getData always uses the default 0.
     */
    private fun details(target_id: Int, comment_id: Int = 0) {
        val hashMap = HashMap<String, Any>(5)
        hashMap.put("target_id", target_id)
        if (comment_id != 0) hashMap.put("comment_id", comment_id)
        hashMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())

        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.details, DynamicDetailBean::class.java)

    }

    /**
     * The answer is handled by the RequestPath.follow branch, which hides and disables both follow
     * buttons.
     */
    internal fun getFollow(userId: Int) {
        val followBeenMap = HashMap<String, Any>(5)
        followBeenMap.put("user_id", userId)
        followBeenMap.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken())
        mPresenter.getHttpDataResultEntity(followBeenMap, TAG, RequestPath.follow, FollowBean::class.java)

    }


    /**
     * Closes the progress dialog left open by the WeChat share when the user returns from the
     * share.
     */
    override fun onRestart() {
        super.onRestart()
        dismissDialog()
    }

    /**
     * Pauses only a video that is playing and remembers it through isPause.
     */
    override fun onPause() {
        super.onPause()
        if (mAliyunVodPlayerView.isPlaying) {
            mAliyunVodPlayerView.mAliyunVodPlayer.pause();
            isPause = true;
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            mAliyunVodPlayerView.mAliyunVodPlayer.start();
            isPause = false;
        }
    }

    /**
     * The player is stopped after the activity's own teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy();
        mAliyunVodPlayerView.mAliyunVodPlayer.stop()
    }

    /**
     * Builds the source from the PlayParameter values set in dynamicDetails; the region is
     * whatever PlayParameter already holds.
     */
    private fun setPlaySource() {
        val mAdvVidSource = VidSts();
        mAdvVidSource.setVid(PlayParameter.PLAY_PARAM_VID);
        mAdvVidSource.setRegion(PlayParameter.PLAY_PARAM_REGION);
        mAdvVidSource.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID);
        mAdvVidSource.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE);
        mAdvVidSource.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);

        if (mAliyunVodPlayerView != null) {

            // The same source is prepared for download before the player receives it.
            downloadManager.prepareDownload(mAdvVidSource);
            mAliyunVodPlayerView.setVidSts(mAdvVidSource);
        }
    }


    /**
     * Back closes the screen; false is returned for every key, back included.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }
    /**
     * Example with rows 3 to 8 visible: target 1 scrolls up to it, target 5 scrolls by the top of
     * child index 2, target 12 scrolls toward it and records it in mToPosition and mShouldScroll.
     */
    private fun smoothMoveToPosition(mRecyclerView:RecyclerView, position:Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1))
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        }else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                val top = mRecyclerView.getChildAt(movePosition).getTop()
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    /**
     * Only a failed comment page is handled, setting the adapter's load-more view to its failed
     * state; other failures change nothing here.
     */
    override fun onError(str: String?, url: String) {
        if (url == RequestPath.dynamic_pageComment) {
            adapter.loadMoreFail()
        }
    }
}
