/*
 * A login screen offering third-party sign-in through WeChat, or a hand-off to phone login.
 * Tapping the WeChat row authorizes through Umeng and keeps the returned bean. It then posts the
 * bean's open and union ids to the wxlogin endpoint through the presenter. onSuccess stores the
 * returned user in the local database and preferences, sets the access token and push alias, and
 * may also log into IM before closing. parseError hands the saved bean to BindActivity, so it
 * relies on the authorization callback having run first.
 */
package com.ralsatix.shihaoo.login

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.mfy.umeng.loginModle.KUMAuthListener
import com.mfy.umeng.loginModle.LoginUtils
import com.mfy.umeng.loginModle.UmengBean
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.xiaodaotianxia.seller.db.utils.DbUserManager
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.login.bind.BindActivity

import java.io.Serializable

class LoginGoActivity : BaseMvpActivityImp(), View.OnClickListener {

    /**
     * Assigned only in the authorization callback, just before the wxlogin request is sent, so it
     * holds the bean from the most recent authorization.
     */
    private lateinit var wechatBean: UmengBean

    override fun setContentView(): Int {
        return R.layout.user_activity_login_tmp
    }

    /**
     * Each of the four views routes its taps to onClick, which branches on the view id.
     */
    override fun setView() {
        fullScreenNoTitle()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearLayout1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearLayout2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_protocol -> {
                val protocolIntent = Intent(this, BannerPageActivity::class.java)
                protocolIntent.putExtra("url", "https://h5app.app-host.example/app/agreement.html")
                startActivity(protocolIntent)
            }
            R.id.iv_close -> {
                finish()
            }
            //微信
            R.id.linearLayout1 -> {
                // The config asks the platform for user info during authorization and is applied
                // before LoginUtils.login starts, so the bean passed to onCompleteBean carries the
                // user's data.
                val config: UMShareConfig = UMShareConfig()
                config.isNeedAuthOnGetUserInfo(true)
                UMShareAPI.get(this).setShareConfig(config)
                LoginUtils.login(
                    this, 1,
                    object : KUMAuthListener() {
                        override fun onCompleteBean(
                            bean: UmengBean,
                            share_media: SHARE_MEDIA?, platform: Int, data: MutableMap<String, String>?
                        ) {
                            super.onCompleteBean(
                                bean, share_media,
                                platform, data
                            )
                            // Saved before the request so that parseError can forward the same
                            // bean if the login call fails.
                            wechatBean = bean
                            val map = HashMap<String, String>(5)
                            map.put("open_id", bean.openid)
                            map.put("union_id", bean.unionid)
                            // The response is parsed as UserEntity and comes back through
                            // onSuccess with RequestPath.wxlogin as the url, or through
                            // parseError.
                            mPresenter.getHttpDataResultEntity(
                                map,
                                TAG,
                                RequestPath.wxlogin,
                                UserEntity::class.java
                            )
                        }
                    }
                )
            }
            //手机
            R.id.linearLayout2 -> {
                // Finishing here replaces this screen with the phone login screen instead of
                // stacking it.
                gotoActivity(LoginActivity::class.java)
                finish()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the wxlogin result is handled; any other url does nothing.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.wxlogin -> {
                val entity = model.data as UserEntity
                val userManager = DbUserManager()
                userManager.insert(entity)
                SharedPreferenceUtils.getInstance().putString("id", entity.id)
                // Any saved account and password are overwritten with empty strings, since this
                // sign-in used no phone credentials.
                SharedPreferenceUtils.getInstance().putString("account", "")
                SharedPreferenceUtils.getInstance().putString("password", "")
                // Both IM values must be non-empty to be saved; otherwise the previously stored
                // pair is left as it was.
                if (entity.jg_password.isNotEmpty() && entity.jg_username.isNotEmpty()) {
                    SharedPreferenceUtils.getInstance()
                        .putString("jg_username", entity.jg_username)
                    SharedPreferenceUtils.getInstance()
                        .putString("jg_password", entity.jg_password)
                }

                //token
                UserUtils.getInstance(mContext).accessToken = entity.token
                //推送
                JPushInterface.setAlias(this, entity.id.toInt(), entity.id)
                //极光
                val userEntity = UserUtils.getInstance(mContext).userEntity
                // Every branch ends in finish(). With IM disabled the screen closes at once;
                // otherwise it closes after the IM login reports back, whether that login
                // succeeded or failed.
                if (Constants.IM_USABLE) {
                    JMessageClient.login(
                        userEntity.jg_username,
                        userEntity.jg_password, object : BasicCallback() {
                            override fun gotResult(responseCode: Int, responseMessage: String) {
                                if (responseCode == 0) {
                                    Log.e(TAG, "登录成功:===========////============")
                                    finish()
                                } else {
                                    Log.e(TAG, "$responseMessage" + "登录失败:===========////============")
                                    finish()
                                }
                            }
                        })
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Any failed request leads here regardless of url. The saved WeChat bean is passed as a
     * Serializable extra to BindActivity, and this screen stays open beneath it.
     */
    override fun parseError(url: String) {
        val mIntent = Intent(mContext, BindActivity::class.java)
        mIntent.putExtra("entity", wechatBean as Serializable)
        mContext.startActivity(mIntent)
    }
}
