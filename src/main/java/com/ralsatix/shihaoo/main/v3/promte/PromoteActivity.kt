/*
 * Shows a promotion screen: setup binds the views, sends one invite-data request with the user's
 * access token, and the response fills the fan count, earnings, participant total and up to five
 * ranking rows. The same response supplies the share payload and replaces the rule page address,
 * so the rule link and the invite button depend on that request having succeeded. Tapping invite
 * opens a bottom dialog with two share targets: a WeChat mini-program share reported through
 * umShareListener, or a share handed to LoginUtils.
 */
package com.ralsatix.shihaoo.main.v3.promte

import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.date.DialogProjectUtils
import com.mfy.umeng.loginModle.LoginUtils
import com.mfy.umeng.shareModle.KUMShareListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.InviteCodeEntity
import com.ralsatix.shihaoo.main.v3.red.VipWebActivity

import kotlin.jvm.internal.Ref

class PromoteActivity : BaseMvpActivityImp() {


    /**
     * Default rule page; onSuccess replaces it with rule_url, so a tap before the response arrives
     * opens this address.
     */
    private var ruleUrl = "https://h5.example/app/protocol.html?type=6"
    lateinit var tvRule: TextView
    lateinit var tvInvite: TextView
    lateinit var linearLayout: LinearLayout
    lateinit var tvFansCount: TextView
    lateinit var tvFans: TextView
    lateinit var tvMyMoney: TextView
    lateinit var tvPerson: TextView
    lateinit var recyclerView: RecyclerView
    var adapter: InviteCodeAdapter? = null
    override fun setView() {
        fullScreenNoTitleWhite()
        findViewById<ImageView>(com.aliyun.demo.R.id.iv_back).setOnClickListener { finish() }
        tvRule = findViewById(R.id.tv_rule)
        tvRule.setOnClickListener {
            jumpVipActivity(ruleUrl)
        }
        tvInvite = findViewById(R.id.tv_invite)
        linearLayout = findViewById(R.id.linearLayout)
        tvFansCount = findViewById(R.id.tv_fans_count)
        // The fan count and its label both open DirectRegisterActivity.
        tvFansCount.setOnClickListener {
            gotoActivity(DirectRegisterActivity::class.java)
        }
        tvFans = findViewById(R.id.tv_fans)
        tvFans.setOnClickListener {
            gotoActivity(DirectRegisterActivity::class.java)
        }
        tvMyMoney = findViewById(R.id.tv_my_money)
        tvPerson = findViewById(R.id.tv_person)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = InviteCodeAdapter()
        recyclerView.adapter = adapter

        val map = HashMap<String, String>(10)

        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // The reply is delivered to onSuccess, which recognises it by the
        // RequestPath.invite_code_v7 key passed here.
        mPresenter.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.invite_code_v7,
            InviteCodeEntity::class.java,
            false
        )
        // tv_invite is the same view as tvInvite, so this is the only click handler it gets.
        findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            shareWx()
        }
    }

    /**
     * Assigned only in onSuccess; until then shareWx returns at once and the invite button does
     * nothing.
     */
    private lateinit var shareInfoBean: InviteCodeEntity.ShareInfoBean
    private fun shareWx() {
        if (!::shareInfoBean.isInitialized) return
        // The dialog is held in a Ref so each click lambda can reach the same instance to dismiss
        // it.
        val dialog = Ref.ObjectRef<Dialog>()
        dialog.element =
                DialogProjectUtils().showBottomDialog(mContext, R.layout.layout_product_detail_share)
        dialog.element.findViewById<TextView>(R.id.bt_cancel).setOnClickListener {
            dialog.element.dismiss()
        }

        // Builds a mini-program share: default_url goes to the constructor, share_url becomes the
        // page path, and img_url is loaded as the thumbnail.
        dialog.element.findViewById<View>(R.id.wechat).setOnClickListener {
            dialog.element.dismiss()
            val umWeb = UMMin(shareInfoBean.default_url)
            umWeb.setThumb(UMImage(this, shareInfoBean.img_url))
            umWeb.setTitle(shareInfoBean.title)
            umWeb.setDescription(shareInfoBean.description)
            umWeb.setPath(shareInfoBean.share_url)
            umWeb.setUserName("YOUR_MINIPROGRAM_USERNAME")
            ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener).share()
        }
        // The second target passes the same title, description, image and link to
        // LoginUtils.shared with its own listener, so umShareListener is not told of this share.
        dialog.element.findViewById<View>(R.id.friend).setOnClickListener {
            dialog.element.dismiss()
            LoginUtils.shared(
                this,
                4,
                shareInfoBean.title,
                shareInfoBean.description,
                shareInfoBean.img_url,
                shareInfoBean.share_url,
                object : KUMShareListener(true) {})
        }

    }

    /**
     * Opens the rule page in VipWebActivity with a fixed title passed under the "title" extra.
     */
    private fun jumpVipActivity(url: String) {
        val intent = Intent(this, VipWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", "活动规则")
        startActivity(intent)
    }

    override fun setContentView(): Int {
        return R.layout.activity_promote
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            // Only the invite request is handled; replies for any other path are ignored.
            RequestPath.invite_code_v7 -> {

                (model.data as InviteCodeEntity).run {
                    // Set first so sharing is enabled as soon as data arrives.
                    shareInfoBean = share_info
                    tvFansCount.text = invitation_user_total.toString()
                    tvMyMoney.text = royalty_total
                    ruleUrl = rule_url
                    tvPerson.text = "已有${ranking_list.total}人参加"
                    // An empty ranking list leaves the adapter as it was; otherwise only the first
                    // five entries are shown, e.g. 12 entries give rows 1 to 5.
                    if (ranking_list.list.isNotEmpty()) {
                        adapter?.setNewData(ranking_list.list.take(5))
                    }
                }


            }
        }
    }


    /**
     * Each finishing callback (result, error, cancel) dismisses the loading dialog and shows a
     * toast; onStart does nothing.
     */
    private val umShareListener = object : UMShareListener {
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

        override fun onStart(p0: SHARE_MEDIA?) {

        }
    }
}
