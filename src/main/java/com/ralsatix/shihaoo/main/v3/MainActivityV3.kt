/*
 * Runs the app's five-tab main screen, a locked left drawer of account shortcuts, the center "add"
 * menu that opens the video recorder, and the upload-and-publish steps after a recording.
 * receiveData must fill the three parallel arrays before setView builds the tabs from them. A
 * recording that comes back through onNewIntent with a thumbnail starts two upload-credential
 * requests at once, and the two success flags decide which callback starts the
 * AlivcVideoPublishView upload. MyUploadCompleteListener then calls createDynamicAndStory, which
 * posts a dynamic through the presenter or a story through a multipart request followed by
 * shareRegister, and onSuccess turns that result into a share dialog. Constants.CREATE_TYPE and
 * Constants.STORY_ID, set when a menu item is chosen, are the shared state that picks which
 * publish path runs.
 */
package com.ralsatix.shihaoo.main.v3

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.aliyun.common.utils.ToastUtil
import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam
import com.aliyun.svideo.base.utils.FastClickUtil
import com.aliyun.svideo.common.utils.ToastUtils
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.HttpUtils
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.tool.UpdateUtils
import com.telrenex.library.weight.MyFragmentTabHost
import com.telrenex.library.weight.date.DialogProjectUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.mfy.umeng.loginModle.LoginUtils
import com.mfy.umeng.shareModle.KUMShareListener
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.gotoLogin
import com.ralsatix.shihaoo.main.TransitionCallBack
import com.ralsatix.shihaoo.main.event.VideoEvent
import com.ralsatix.shihaoo.main.net.HttpEngine
import com.ralsatix.shihaoo.main.net.LittleHttpManager
import com.ralsatix.shihaoo.main.net.data.AlivcLittleUserManager
import com.ralsatix.shihaoo.main.net.data.LittleHttpResponse
import com.ralsatix.shihaoo.main.net.data.LittleImageUploadAuthInfo
import com.ralsatix.shihaoo.main.net.data.LittleVideoParamConfig
import com.ralsatix.shihaoo.main.net.data.LittleVideoUploadAuthInfo
import com.ralsatix.shihaoo.main.v2.CartActivity
import com.ralsatix.shihaoo.main.v2.MainServer
import com.ralsatix.shihaoo.main.v2.my.address.AddressManageActivity
import com.ralsatix.shihaoo.main.v2.my.discount.DiscountActivity
import com.ralsatix.shihaoo.main.v2.my.inform.AccountSafeActivity
import com.ralsatix.shihaoo.main.v2.my.other.AttentionActivity
import com.ralsatix.shihaoo.main.v2.my.other.BinderActivity
import com.ralsatix.shihaoo.main.v3.entity.ShareRegisterBean
import com.ralsatix.shihaoo.main.v3.entity.StoryCreateBean
import com.ralsatix.shihaoo.main.v3.home.HomeFragmentNewV3
import com.ralsatix.shihaoo.main.v3.home.HomeFragmentV3
import com.ralsatix.shihaoo.main.v3.message.MessageFragmentV3
import com.ralsatix.shihaoo.main.v3.person.PersonFragmentV3New
import com.ralsatix.shihaoo.main.v3.red.AdsDialogFragment
import com.ralsatix.shihaoo.main.v3.view.publish.AlivcVideoPublishView
import com.ralsatix.shihaoo.main.v3.view.publish.OnAuthInfoExpiredListener
import com.ralsatix.shihaoo.main.v3.view.publish.OnUploadCompleteListener
import com.ralsatix.shihaoo.main.view.MenuDialog
import com.ralsatix.shihaoo.order.OrderMyActivity
import com.ralsatix.shihaoo.order.RefundActivity
import com.ralsatix.shihaoo.payment.ui.PaymentInformationActivity

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

/**
 * Besides its lifecycle work, the activity is the click listener for the ten drawer menu items
 * wired in initOnClick.
 */
class MainActivityV3 : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Assigned in setView, so onNewIntent, which sets its current tab, needs setView to have run
     * first.
     */
    lateinit var fragmentTabHost: MyFragmentTabHost
    /**
     * Set only when getView builds the center tab at index 2. Nothing else in this class writes
     * it.
     */
    var order: TextView? = null
    private var mTextTitle: Array<String>? = null
    /**
     * Set only by getView(2). It is hidden while the menu dialog is showing and shown again when
     * the dialog is dismissed.
     */
    private lateinit var centerImage: View
    private var mDrawableSelector: IntArray? = null
    private var mFragmentArray: Array<Class<*>>? = null
    /**
     * Marks a first back press in exitBy2Click. A Timer thread clears it 2000 ms later.
     */
    private var isExit: Boolean = false
    private var mMenuDialog: MenuDialog? = null
    private var mAlivcVideoPublishView: AlivcVideoPublishView? = null
    /**
     * onRequestPermissionsResult reacts only to results that carry this code.
     */
    private val PERMISSION_REQUEST_CODE = 1001
    /**
     * Time in milliseconds of the last back press. Its starting value is 0, so the first press is
     * always outside the 2000 ms window and only shows the toast.
     */
    private var onBackPressedTime: Long = 0
    private var mImageUploadAuthInfo: LittleImageUploadAuthInfo? = null
    /**
     * Each credential callback sets its own flag and starts the upload only if the other flag is
     * already true. The upload therefore starts once, from whichever response arrives second.
     */
    private var isImageUploadAuthRequestSuccess = false
    /**
     * Cleared in onNewIntent before new credential requests go out, and again by both
     * upload-complete callbacks.
     */
    private var isVideoUploadAuthRequestSuccess = false
    private var mThumbnailPath: String? = null
    private var mVideoDesc: String? = null
    private var mVideoUploadAuthInfo: LittleVideoUploadAuthInfo? = null
    /**
     * The same file name goes to requestVideoUploadAuth, and the full path below is handed to
     * startUpload.
     */
    private val mComposeFileName = "output_compose_video.mp4"
    private val mComposeOutputPath = LittleVideoParamConfig.DIR_COMPOSE + "/" + mComposeFileName
    private var mConfigPath: String? = null

    /**
     * Shows the progress dialog when sharing starts. Success, error and cancel each dismiss it and
     * toast the outcome ("share succeeded", "share failed: <message>", "share cancelled").
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Log.d("plat", "platform" + platform)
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

    /**
     * The three arrays are parallel and indexed by tab position 0 to 4, with index 2 as the center
     * "add" slot. setView walks mTextTitle's indices and reads the other two arrays at the same
     * index, so all three must have the same length.
     */
    override fun receiveData() {
        mTextTitle = arrayOf("首页", "商城", "添加", "消息", "个人")
        mDrawableSelector = intArrayOf(R.drawable.main_home_selector, R.drawable.main_store_selector, R.drawable.main_middle_selector, R.drawable.main_message_selector, R.drawable
                .main_person_selector)
        mFragmentArray = arrayOf<Class<*>>(HomeFragmentV3::class.java, HomeFragmentNewV3::class.java, CartActivity::class.java,
                MessageFragmentV3::class.java, PersonFragmentV3New::class.java)
    }

    override fun setView() {
        fullScreenNoTitle()
        // The layout must give the tab host the platform id android.R.id.tabhost, and its
        // fragments are placed into mLayoutContent.
        fragmentTabHost = findViewById<View>(android.R.id.tabhost) as MyFragmentTabHost
        fragmentTabHost.setup(this, supportFragmentManager, R.id.mLayoutContent)
        // Each tab is named by its title and shows the view from getView. This loop is also what
        // calls getView(2), which assigns centerImage and order.
        for (i in mTextTitle!!.indices) {
            fragmentTabHost.addTab(fragmentTabHost.newTabSpec(mTextTitle!![i])
                    .setIndicator(getView(i)), mFragmentArray!![i], null)
        }
        // Clicks on the center tab are taken over, so its own fragment is never switched to. With
        // an empty access token the user is sent to login; otherwise the menu dialog is created on
        // first use and shown.
        fragmentTabHost.tabWidget.getChildTabViewAt(2).setOnClickListener {
            if (UserUtils.getInstance(this@MainActivityV3).accessToken.isEmpty()) {
                gotoLogin()
            } else {
                if (mMenuDialog == null) {
                    initMenuDialog()
                }
                mMenuDialog!!.show()
                centerImage.invisible()
                // The dismiss listener is set again on every click and replaces the previous one.
                mMenuDialog!!.setOnDismissListener {
                    centerImage.visible()
                }
            }
        }
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Locked closed so a swipe cannot open the drawer. Only showDrawerLayout opens or closes
        // it, in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        UpdateUtils().updateDiy(this)
        // The ads dialog is shown only after the tab host is built, once the drawer is locked and
        // the update check has started.
        showAdsFragment()
    }

    /**
     * Shows the ads dialog only while the "every_day_first" preference is false and an access
     * token exists, then sets the preference to true. Nothing in this class sets it back to false,
     * so from here it shows at most once.
     */
    private fun showAdsFragment() {
        val token = UserUtils.getInstance(BaseApplication.getContext()).getAccessToken()
        if (!SharedPreferenceUtils.getInstance().getBoolean("every_day_first", false) && !TextUtils.isEmpty(token)) {
            AdsDialogFragment().show(supportFragmentManager, "dialog")
            SharedPreferenceUtils.getInstance().putBoolean("every_day_first", true)
        }
    }

    /**
     * Position 2 inflates its own layout and captures centerImage and order from it. Both layouts
     * must contain mImageIcon and mTextTitle, which get the selector drawable and title for
     * position i.
     */
    private fun getView(i: Int): View {
        val view: View
        if (i == 2) {
            view = View.inflate(this, R.layout.tab_bottom_menu_image, null)
            centerImage = view.findViewById<View>(R.id.mImageIcon)
            order = view.findViewById<TextView>(R.id.order)
        } else {
            view = View.inflate(this, R.layout.tab_bottom_menu, null)
        }
        val mImageIcon = view.findViewById<ImageView>(R.id.mImageIcon)
        val textView = view.findViewById<TextView>(R.id.mTextTitle)
        mImageIcon.setImageResource(mDrawableSelector!![i])
        textView.text = mTextTitle!![i]
        return view
    }

    /**
     * 返回键交给双击退出处理, 返回false, 按键事件不被消费
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click()
        }
        return false
    }

    /**
     * Example: a press at 0 s shows the toast and schedules the reset. A second press at 1.5 s
     * finishes the activity, stops MainServer and ends the process. A second press at 2.5 s
     * instead finds the flag cleared and shows the toast again.
     */
    private fun exitBy2Click() {
        val tExit: Timer
        if (isExit == false) {
            isExit = true
            Toast.makeText(getApplicationContext(), "再次点击退出程序", Toast.LENGTH_SHORT).show()
            val timerTask = object : TimerTask() {
                override fun run() {
                    isExit = false
                }
            }
            // Each first press creates a new Timer, which is not cancelled afterwards.
            tExit = Timer()
            tExit.schedule(timerTask, 2000) // 2秒后重置退出标记
        } else {
            finish()
            stopService(Intent(BaseApplication.getContext(), MainServer::class.java))
            System.exit(0)//正常退出App
        }
    }


    /**
     * Runs only inside checkLogin's block. It toggles the left drawer between open and closed,
     * then rebinds the menu listeners. setOnClickListener replaces any earlier listener, so
     * repeated calls do not stack handlers.
     */
    fun showDrawerLayout() {
        checkLogin {
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
            } else {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
            }
            initOnClick()
        }
    }

    private fun initOnClick() {
        findViewById<TextView>(R.id.main_menu_attention_org).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_bind_older).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_order).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_chart).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_card).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_after_sale).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_address).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_safety).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_payment).setOnClickListener(this)
        findViewById<TextView>(R.id.main_menu_about).setOnClickListener(this)
    }

    /**
     * Each drawer item opens its screen. The order screen gets "page" as the string "0", and the
     * about item opens BannerPageActivity with a fixed "url" extra.
     */
    override fun onClick(it: View) {
        when (it.id) {
            R.id.main_menu_attention_org -> gotoActivity(AttentionActivity::class.java)
            R.id.main_menu_bind_older -> gotoActivity(BinderActivity::class.java)
            R.id.main_menu_order -> startActivity(Intent(this, OrderMyActivity::class.java).putExtra("page", "0"))
            R.id.main_menu_chart -> gotoActivity(CartActivity::class.java)
            R.id.main_menu_card -> gotoActivity(DiscountActivity::class.java)
            R.id.main_menu_after_sale -> gotoActivity(RefundActivity::class.java)
            R.id.main_menu_address -> gotoActivity(AddressManageActivity::class.java)
            R.id.main_menu_safety -> gotoActivity(AccountSafeActivity::class.java)
            R.id.main_menu_payment -> gotoActivity(PaymentInformationActivity::class.java)
            R.id.main_menu_about -> {
                val intent = Intent(this, BannerPageActivity::class.java)
                intent.putExtra("url", "https://h5app.example/app/aboutUser.html?version=1.5.0")
                startActivity(intent)
            }
        }
    }

    /**
     * Left empty, so this activity takes no action of its own here.
     */
    override fun notLogin() {
    }

    /**
     * MainServer is started on every resume and stopped in onStop, so it runs while this screen is
     * in the foreground.
     */
    override fun onResume() {
        super.onResume()
        startService(Intent(BaseApplication.getContext(), MainServer::class.java))
    }

    /**
     * Both items need API 18 or higher. Recording starts a new story: STORY_ID becomes -1 and
     * CREATE_TYPE becomes STORY_CREATE. Editing sets only CREATE_TYPE to DYNAMIC_CREATE and leaves
     * STORY_ID unchanged. createDynamicAndStory later reads both values.
     */
    fun initMenuDialog() {
        mMenuDialog = MenuDialog(this)
        mMenuDialog!!.setOnMenuItemClickListener(object : MenuDialog.OnMenuItemClickListener {
            override fun onRecorderClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.3之前，视频编辑器没有适配
                    jumpToRecorder()
                    Constants.STORY_ID = -1
                    Constants.CREATE_TYPE = Constants.STORY_CREATE
                } else {
                    ToastUtils.show(this@MainActivityV3, "手机版本过低，暂不支持录制")
                }
            }

            override fun onEditroClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.3之前，视频编辑器没有适配
                    jumpToRecorder()
                    Constants.CREATE_TYPE = Constants.DYNAMIC_CREATE
                } else {
                    ToastUtils.show(this@MainActivityV3, "手机版本过低，暂不支持编辑")
                }
            }
        })
    }

    /**
     * FastClickUtil drops repeated taps. Recording allows 5,000 to 60,000 ms of HD video with a
     * GOP of 30, encoded with software H264.
     */
    fun jumpToRecorder() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        val build = AlivcRecordInputParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setMaxDuration(60 * 1000)//录制最长60S
                .setMinDuration(5 * 1000)
                .setVideoQuality(VideoQuality.HD)
                .setGop(30)
                .setVideoCodec(VideoCodecs.H264_SOFT_FFMPEG)
                .build()
        AlivcSvideoRecordActivity.startRecord(this, build)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // If the intent has no "tab" extra, tab 0 (home) is selected.
        val tab = intent.getIntExtra("tab", 0)
        fragmentTabHost.currentTab = tab
        mThumbnailPath = intent.getStringExtra("svideo_thumbnail")
        mVideoDesc = intent.getStringExtra("svideo_describe")
        mConfigPath = intent.getStringExtra("project_json_path")
        // Without a thumbnail the intent only switches tabs. With one, a publish starts: the
        // upload view is created once, and both flags are cleared before the two requests go out.
        if (!TextUtils.isEmpty(mThumbnailPath)) {
            if (mAlivcVideoPublishView == null) {
                initUploadView()
            }
            isImageUploadAuthRequestSuccess = false
            isVideoUploadAuthRequestSuccess = false
            // If the image credential arrives second, this callback starts the upload, using the
            // video credential already stored in mVideoUploadAuthInfo.
            LittleHttpManager.getInstance().requestImageUploadAuth(object : HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleImageUploadAuthResponse> {
                override fun onResponse(result: Boolean, tips: String, response: LittleHttpResponse.LittleImageUploadAuthResponse) {
                    if (result) {
                        isImageUploadAuthRequestSuccess = true
                        mImageUploadAuthInfo = response.data
                        if (isVideoUploadAuthRequestSuccess) {
                            mAlivcVideoPublishView!!.startUpload(mConfigPath, mComposeOutputPath, mVideoUploadAuthInfo!!.getVideoId(),
                                    mVideoUploadAuthInfo!!.getUploadAddress(), mVideoUploadAuthInfo!!.getUploadAuth(), mVideoDesc,
                                    mThumbnailPath, mImageUploadAuthInfo!!.getImageId(), mImageUploadAuthInfo!!.getImageURL(),
                                    mImageUploadAuthInfo!!.getUploadAddress(), mImageUploadAuthInfo!!.getUploadAuth())
                        }
                    } else {
                        // A failed request only shows a toast ("failed to get upload credential").
                        // Its flag stays false, so the upload is not started.
                        ToastUtil.showToast(this@MainActivityV3, "获取上传凭证失败")
                    }
                }
            })

            // Asks for a video credential by type "video" and the composed file name. On success
            // the stored info supplies the video id that createDynamicAndStory later sends.
            LittleHttpManager.getInstance().requestVideoUploadAuth("video", mComposeFileName, object : HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleVideoUploadAuthResponse> {
                override fun onResponse(result: Boolean, tips: String, data: LittleHttpResponse.LittleVideoUploadAuthResponse) {
                    if (result) {
                        isVideoUploadAuthRequestSuccess = true
                        mVideoUploadAuthInfo = data.data
                        if (isImageUploadAuthRequestSuccess) {
                            mAlivcVideoPublishView!!.startUpload(mConfigPath, mComposeOutputPath, mVideoUploadAuthInfo!!.getVideoId(),
                                    mVideoUploadAuthInfo!!.getUploadAddress(), mVideoUploadAuthInfo!!.getUploadAuth(), mVideoDesc,
                                    mThumbnailPath, mImageUploadAuthInfo!!.getImageId(), mImageUploadAuthInfo!!.getImageURL(),
                                    mImageUploadAuthInfo!!.getUploadAddress(), mImageUploadAuthInfo!!.getUploadAuth())
                        }
                    } else {
                        ToastUtil.showToast(this@MainActivityV3, "获取上传凭证失败")
                    }
                }
            })
        }
    }

    /**
     * Builds the publish view only once and adds it to mContent at full size. When a credential
     * expires during upload, the view asks for a fresh one and this class passes the new values
     * back to it. A refresh that returns false is not handled further here.
     */
    private fun initUploadView() {
        mAlivcVideoPublishView = AlivcVideoPublishView(this)
        mAlivcVideoPublishView!!.setOnAuthInfoExpiredListener(object : OnAuthInfoExpiredListener {
            override fun onImageAuthInfoExpired() {
                LittleHttpManager.getInstance().requestImageUploadAuth(object : HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleImageUploadAuthResponse> {
                    override fun onResponse(result: Boolean, tips: String, response: LittleHttpResponse.LittleImageUploadAuthResponse) {
                        if (result) {
                            if (mAlivcVideoPublishView != null) {
                                mAlivcVideoPublishView!!.refreshImageUploadAuthInfo(response.data.getImageId(),
                                        response.data.getImageURL(), response.data.getUploadAddress(), response.data.getUploadAuth())
                            }
                        }
                    }
                })
            }

            // The video credential is refreshed for the given video id rather than requested
            // again. Only the new address and auth are passed back.
            override fun onVideoAuthInfoExpired(videoId: String) {
                LittleHttpManager.getInstance().refreshVideoUploadAuth(videoId, object : HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleVideoUploadAuthResponse> {
                    override fun onResponse(result: Boolean, tips: String, data: LittleHttpResponse.LittleVideoUploadAuthResponse) {
                        if (result) {
                            if (mAlivcVideoPublishView != null) {
                                mAlivcVideoPublishView!!.refreshVideoAuth(data.data.getUploadAddress(), data.data.getUploadAuth())
                            }
                        }
                    }
                })
            }
        })
        // The listener holds the activity weakly, so the view's reference to it does not keep the
        // activity alive.
        mAlivcVideoPublishView!!.setOnUploadCompleteListener(MyUploadCompleteListener(this))

        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        mContent.addView(mAlivcVideoPublishView, lp)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_REQUEST_CODE) {//requestCode必须和申请权限时用的requestCode一致
            var hasPermissionDismiss = false// 有权限没有通过
            // PERMISSION_GRANTED is 0, so any non-zero result counts as denied. An empty results
            // array leaves the flag false, and no dialog is shown.
            for (grantResult in grantResults) {
                if (grantResult != 0) {
                    hasPermissionDismiss = true
                    break
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog()
            }
        }
    }

    /**
     * Cannot be dismissed by tapping outside it. "Go to settings" opens this package's app-details
     * settings in a new task kept out of history and recents, and "not now" does nothing.
     */
    private fun showPermissionDialog() {
        val mPermissonDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.app_name) + "需要访问 \"外部存储器读写权限\",否则会影响视频下载的功能使用, 请到 \"应用信息 -> 权限\" 中设置！")
                .setPositiveButton("去设置") { dialog, which ->
                    val packageURI = Uri.parse("package:" + packageName)
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = packageURI
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    startActivity(intent)
                }
                .setCancelable(false)
                .setNegativeButton("暂不设置") { dialog, which -> }
        mPermissonDialog.show()
    }


    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a press at 10,000 ms after one at 0 is 10,000 ms apart, more than 2000, so only
        // the toast shows. A press at 11,500 ms is 1,500 ms after that, so super.onBackPressed
        // runs.
        if (secondTime - onBackPressedTime > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
        // The timestamp is updated on every press, including the one that exits.
        onBackPressedTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Clears Glide's in-memory image cache whenever the screen stops, and stops the service
        // started in onResume.
        Glide.get(this).clearMemory()
        stopService(Intent(BaseApplication.getContext(), MainServer::class.java))
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Any response whose message is not "成功" ("success") is ignored, including the VideoEvent
        // post below.
        if (model.message != "成功") return
        when (url) {
            RequestPath.dynamic_create -> {
                toast("动态发布成功")
            }
            // The share-register result becomes a center dialog. Each platform button closes the
            // dialog and shares the returned title, description, icon and url, passing 1 or 4 as
            // the channel to LoginUtils.shared.
            RequestPath.user_shareRegister -> {
                val entity: ShareRegisterBean = model.data as ShareRegisterBean
                val instance = DialogProjectUtils()
                val dialog: Dialog = instance.showCenterDialog(mContext, R.layout.custom_publish_dialog_layout_dialog)
                dialog.findViewById<View>(R.id.tv_close).clickDelay {
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.wechat).setOnClickListener {
                    dialog.dismiss()
                    LoginUtils.shared(this@MainActivityV3, 1, entity.title, entity.desc, entity.icon, entity.url, object : KUMShareListener(true) {
                    })
                }
                dialog.findViewById<View>(R.id.friend).setOnClickListener {
                    dialog.dismiss()
                    LoginUtils.shared(this@MainActivityV3, 4, entity.title, entity.desc, entity.icon, entity.url, object : KUMShareListener(true) {
                    })
                }
            }
        }
        // Posted after every accepted success, whichever url matched.
        EventBus.getDefault().post(VideoEvent())
    }

    override fun onRestart() {
        super.onRestart()
        // Dismisses any progress dialog still open when the activity comes back, for example one
        // shown when sharing started.
        dismissDialog()
    }

    /**
     * -1 until a story-create response sets it. shareRegister reads it.
     */
    private var story_id: Int = -1

    /**
     * Needs both upload infos from onNewIntent's callbacks to be non-null. A CREATE_TYPE that is
     * neither DYNAMIC_CREATE nor STORY_CREATE sends nothing. A dynamic goes through the presenter,
     * and its result arrives in onSuccess.
     */
    fun createDynamicAndStory() {
        val map = HashMap<String, Any>(10)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).getAccessToken()
        var create_type = Constants.CREATE_TYPE
        map["video_id"] = mVideoUploadAuthInfo!!.getVideoId()
        map["img_url"] = mImageUploadAuthInfo!!.getImageURL()
        // A null or empty description is replaced with the default title.
        if (mVideoDesc.isNullOrEmpty()) {
            mVideoDesc = "默认标题"
        }
        map["title"] = mVideoDesc.toString()
        map["type"] = Constants.VIDEO_TYPE
        map["length"] = Constants.VIDEO_LENGTH
        map["width"] = Constants.VIDEO_WIDTH
        if (create_type == Constants.DYNAMIC_CREATE) {
            mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.dynamic_create, Any::class.java, false)
        } else if (create_type == Constants.STORY_CREATE) {
            // -1 means a new story, so story_id is sent only when adding to an existing story.
            if (Constants.STORY_ID != -1) {
                map["story_id"] = Constants.STORY_ID
            }
            // The story is posted as a multipart request under the "upLoadImage" name.
            HttpUtils.HttpPostFile(RequestPath.story_create, "upLoadImage", map)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            val data = response.body()
                            // A blank body is logged and dropped before Gson parses it. Status
                            // codes other than 0 show a failure message.
                            if (data.trim { it <= ' ' }.isEmpty()) {
                                Log.e("OkHttp", data)
                                return
                            }
                            val fromJson: StoryCreateBean = Gson().fromJson<StoryCreateBean>(data, object : TypeToken<StoryCreateBean>() {}.type)
                            // Status 0 stores the new story id and requests share-register data,
                            // which onSuccess then turns into the share dialog.
                            when (fromJson.status_code) {
                                0 -> {
                                    story_id = fromJson.story_id
                                    shareRegister()
                                }
                                else -> {
                                    Toast.makeText(this@MainActivityV3, "发布失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        override fun onError(response: Response<String>) {
                            super.onError(response)
                            Toast.makeText(this@MainActivityV3, response.message(), Toast.LENGTH_SHORT).show()
                        }
                    })
        }
    }

    /**
     * Posts the token and the stored story_id. The ShareRegisterBean result is handled by
     * onSuccess's user_shareRegister branch.
     */
    private fun shareRegister() {
        val map = HashMap<String, Any>(10)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).getAccessToken()
        map["story_id"] = story_id
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.user_shareRegister, ShareRegisterBean::class.java)

    }


    override fun initWindow() {
        super.initWindow()
        // A window feature takes effect only if requested before the content view is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setExitSharedElementCallback(TransitionCallBack())

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("activity:onDestroy")
    }

    /**
     * Each upload result clears both credential flags first, so the next onNewIntent starts clean.
     * Success allows the user to change again, shows the success state and starts the publish
     * request. Failure shows "发布失败" ("publish failed") followed by the upload's message.
     */
    private class MyUploadCompleteListener(activity: MainActivityV3) : OnUploadCompleteListener {
        internal var weakReference: WeakReference<MainActivityV3>? = null

        init {
            weakReference = WeakReference(activity)
        }

        override fun onSuccess(videoId: String, imageUrl: String, describe: String) {
            if (weakReference == null) return
            val activity = weakReference!!.get()
            activity!!.isImageUploadAuthRequestSuccess = false
            activity.isVideoUploadAuthRequestSuccess = false
            AlivcLittleUserManager.getInstance().setAllowChangeUser(true)
            activity.mAlivcVideoPublishView!!.showSuccess()
            activity.createDynamicAndStory()
        }

        override fun onFailure(code: String, msg: String) {
            if (weakReference == null) return
            val activity = weakReference!!.get()
            activity!!.isImageUploadAuthRequestSuccess = false
            activity.isVideoUploadAuthRequestSuccess = false
            if (this.weakReference == null) {
                return
            }
            activity.mAlivcVideoPublishView!!.showFailed("发布失败," + msg)
        }
    }


    /**
     * The layout must contain the tab host, mLayoutContent, the drawer_layout drawer and the ten
     * main_menu_* items that this class looks up.
     */
    protected override fun setContentView(): Int {
        return R.layout.activity_main
    }

    /**
     * Returns false, which turns immersion off for this screen.
     */
    override fun setImmersion(): Boolean {
        return false
    }
}
