/*
 * Shows the detail of one red packet identified by the "order_id" extra and lets the user share
 * it. getHttpData sends the token and that id to get_red_packet_detail. onSuccess fills in the
 * owner's avatar, the amount, the opened counter and the record list, and keeps share_info for
 * later. Tapping the invite view opens a bottom dialog offering a WeChat mini program card or a
 * LoginUtils.shared call. Sharing does nothing until a successful response has set shareInfo.
 */
package com.ralsatix.shihaoo.main.v3.red

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.demo.R
import com.bumptech.glide.Glide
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
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.RedPacketBean

/**
 * 红包详情
 */
class RedDetailActivity : BaseMvpActivityImp(), View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: RedDetailAdapter? = null
    private lateinit var tvMoney: TextView
    /**
     * Sent to the server as "id"; getHttpData uses !!, so the activity must be started with this
     * extra.
     */
    private var order_id: String? = null
    private lateinit var tvNumOpen: TextView
    private lateinit var ivAvator: ImageView
    private lateinit var tvInvite: TextView

    override fun receiveData() {
        super.receiveData()
        order_id = intent.getStringExtra("order_id")
    }

    override fun setView() {
        fullScreenNoTitle()
        // iv_back and recyclerView are resolved through com.aliyun.demo.R, while the other views
        // use the app's R, and onClick matches iv_back through the same class.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        tvInvite = findViewById(com.ralsatix.shihaoo.R.id.tv_invite_friend)
        tvInvite.setOnClickListener(this)
        ivAvator = findViewById(com.ralsatix.shihaoo.R.id.iv_img)
        tvMoney = findViewById(com.ralsatix.shihaoo.R.id.tv_money)
        tvNumOpen = findViewById(com.ralsatix.shihaoo.R.id.tv_num_open)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = RedDetailAdapter()
        recyclerView!!.adapter = adapter

    }

    override fun getHttpData() {
        super.getHttpData()
        val map = HashMap<String, Any>(4)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["token"] = token
        map["id"] = order_id!!
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.get_red_packet_detail, RedPacketBean::class.java, false)
    }

    override fun setContentView(): Int {
        return com.ralsatix.shihaoo.R.layout.activity_red_detail
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            com.ralsatix.shihaoo.R.id.tv_invite_friend -> {
                shareWx()
            }

        }
    }

    private fun shareWx() {
        // Before the detail response arrives, shareInfo is uninitialised, so the tap is ignored
        // instead of throwing.
        if (!::shareInfo.isInitialized) return
        var dialog = DialogProjectUtils().showBottomDialog(
                mContext,
                com.ralsatix.shihaoo.R.layout.layout_product_detail_share
        )
        dialog.findViewById<TextView>(com.ralsatix.shihaoo.R.id.bt_cancel).setOnClickListener {
            dialog.dismiss()

        }
        // This path shows the progress dialog itself; umShareListener dismisses it when the share
        // succeeds, fails or is cancelled.
        dialog.findViewById<View>(com.ralsatix.shihaoo.R.id.wechat).setOnClickListener {
            dialog.dismiss()
            showDialog()
            // The mini program card is built from shareInfo: the page path comes from share_url
            // and the thumbnail from img_url.
            val web = UMMin(shareInfo.default_url)
            web.thumb = UMImage(this, shareInfo.img_url)
            web.title = shareInfo.title
            web.description = shareInfo.description
            web.path = shareInfo.share_url
            web.userName = "YOUR_MINI_PROGRAM_ID"
            ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share()

        }
        dialog.findViewById<View>(com.ralsatix.shihaoo.R.id.friend).setOnClickListener {
            dialog.dismiss()

            // This passes the same title, description, image and link as the WeChat card, but
            // through LoginUtils with its own listener instead of umShareListener.
            LoginUtils.shared(this, 4, shareInfo.title,
                    shareInfo.description,
                    shareInfo.img_url,
                    shareInfo.share_url, object : KUMShareListener(true) { })
        }
    }


    /**
     * This is assigned only in onSuccess, which is why shareWx checks isInitialized before reading
     * it.
     */
    private lateinit var  shareInfo: RedPacketBean.ShareInfo
    override fun onSuccess(baseModel: BaseModel<*>, url: String) {
        // Only the detail endpoint is handled, and the progress dialog is closed once its data is
        // in.
        if (url == RequestPath.get_red_packet_detail) {
            dismissDialog()
            var data = (baseModel.data as RedPacketBean)
            shareInfo=data.share_info
            //主人头像和金额
            if (data.red_packet_info.avatar != null) {
                Glide.with(this)
                        .asBitmap()
                        .load(data.red_packet_info.avatar)
                        .into(ivAvator)
            }
            var gave_pension_amount = data.red_packet_info.gave_pension_amount
            tvMoney.text = gave_pension_amount
            //下面数据列表
            val redList = data.all_record
            // When every packet is still unopened, the counter and the invite button are hidden.
            // Otherwise the text shows the opened count over count, e.g. 2 of 5 unopened gives
            // "已开启3/5".
            if (data.count == data.unopened_count) {
                tvNumOpen.visibility = android.view.View.GONE
                tvInvite.visibility = android.view.View.GONE

            } else {
                tvNumOpen.text = "已开启${data.count - data.unopened_count}/${data.count}"
            }
            // The list is replaced with all_record on every response, so a repeated request does
            // not duplicate rows.
            adapter!!.setNewData(redList)
        }
    }
        /**
         * onStart shows the progress dialog again, and each terminal callback dismisses it and
         * shows a toast with the outcome.
         */
        private val umShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(plat: SHARE_MEDIA ) {
            Log.d("plat", "platform$plat")
            dismissDialog()
            toast("分享成功")
        }

        override fun onError(plat: SHARE_MEDIA, t: Throwable) {
            toast("分享失败:"+t.message)
            dismissDialog()
            Log.d("throw", "throw:" + t.message)
        }

        override fun onCancel(plat: SHARE_MEDIA) {
            toast("分享取消")
            dismissDialog()
        }
    }

}
