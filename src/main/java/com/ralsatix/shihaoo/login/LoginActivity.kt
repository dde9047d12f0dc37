/*
 * Signs the user in by SMS code or through WeChat authorization, then stores the returned user and
 * closes the screen. onClick sends requests through mPresenter, each tagged with a RequestPath,
 * and replies come back to onSuccess, which branches on that same path. parseError ignores the
 * path and opens the binding screen with the bean saved during the WeChat step. Both login
 * branches store the user in the database and preferences, set the access token and push alias,
 * and log into the IM client when Constants.IM_USABLE is set, before finishing. onResume closes
 * the screen as soon as a non-empty access token exists.
 */
package com.ralsatix.shihaoo.login

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.alvonix.library.kotlin.resDrawable
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.alvonix.net.view.TitleBar
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.CountDownUtils
import com.telrenex.library.tool.DataValidation
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.tool.TextWatcherUtils
import com.telrenex.library.tool.ViewUtils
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
import com.ralsatix.shihaoo.login.password.LoginByPasswordActivity
import com.ralsatix.shihaoo.main.event.LoginEvent

import java.util.HashMap

import kotlinx.android.synthetic.main.user_activity_login.*

import org.greenrobot.eventbus.EventBus

class LoginActivity: BaseMvpActivityImp(), View.OnClickListener{

    /**
     * Bound to the send-code view in setView and started only after the code request succeeds. A
     * rejected phone number or a failed request never starts the countdown.
     */
    private lateinit var retrieveTimer: CountDownUtils
    /**
     * Assigned in the WeChat auth callback before the wxlogin request goes out. parseError reads
     * it, so as a lateinit it must have been set by an earlier WeChat auth or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wechatBean:UmengBean

    override fun setContentView(): Int = R.layout.user_activity_login

    override fun setView()
    {

        fullScreenNoTitle()
        title_bar.setLeftImageDrawable(resDrawable(R.drawable.icon_forward))
        title_bar.setOnLeftClickListener(object :View.OnClickListener{
            override fun onClick(v: View?)
            {
                finish()
            }
        })
        login_tv_send_verify.setOnClickListener(this)
        login_tv_send_code.setOnClickListener(this)
        login_tv_pwd.setOnClickListener(this)
        login_iv_wechat.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)

        // Must run before onSuccess handles getPhoneSmsCodeUrl, because that branch calls start on
        // this field.
        retrieveTimer = CountDownUtils().setCountDownView(login_tv_send_code)

        TextWatcherUtils(login_et_phone_num,login_et_code).setOnWatcherView(login_tv_send_verify)
    }

    override fun onSuccess(model: BaseModel<*>, url: String)
    {
        // Each branch matches the path given when the request was sent in onClick or
        // getPhoneSmsCodeHttpData. A path that matches no branch is ignored.
        if (url == RequestPath.wxlogin)
        {
            // The cast relies on the wxlogin request having asked for UserEntity::class.java.
            var entity = model.data as UserEntity
            DbUserManager().insert(entity)

            SharedPreferenceUtils.getInstance().putString("id",entity.id)
            // A WeChat login has no phone account or password, so both are overwritten with empty
            // strings. Otherwise a previous phone login's values would remain.
            SharedPreferenceUtils.getInstance().putString("account","")
            SharedPreferenceUtils.getInstance().putString("password","")
            // The IM credentials are written only when both are non-empty. A response missing
            // either one keeps the pair stored earlier.
            if (entity.jg_password.length > 0 && entity.jg_username.length >0 ) {
                SharedPreferenceUtils.getInstance().putString("jg_username", entity.jg_username)
                SharedPreferenceUtils.getInstance().putString("jg_password", entity.jg_password)
            }

            UserUtils.getInstance(mContext).accessToken = entity.token
            // The id string is parsed to an Int for the sequence argument and also used as the
            // alias. An id that is not numeric throws NumberFormatException.
            JPushInterface.setAlias(this, entity.id.toInt(), entity.id)

            // The user is read back through UserUtils after the insert above, and the IM login
            // below takes its credentials from this object rather than from entity.
            var userEntity = UserUtils.getInstance(mContext).userEntity


            if (Constants.IM_USABLE)
            {
                //用户登陆，返回0则为成功，其他情况见错误码说明
                JMessageClient.login(userEntity.jg_username, userEntity.jg_password, object : BasicCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String)
                    {
                        // Both outcomes finish the screen. A failed IM login is only logged, so
                        // the server login and stored token stand.
                        if (responseCode == 0)
                        {
                            Log.e(TAG, "登录成功:===========////============");
                            finish();
                            return
                        }
                        Log.e(TAG, responseMessage + "登录失败:===========////============");
                        finish()
                    }
                })
            }else
            {
                finish()
            }

        }else if (url == RequestPath.getPhoneSmsCodeUrl)
        {
            // The countdown starts only once the server has accepted the code request, so the
            // button stays usable after a failure.
            retrieveTimer.start()
            var imm = BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the keyboard's visibility. With the keyboard open from typing
            // the phone number, this closes it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }else if (url == RequestPath.code_login)
        {
            var entity = model.data as UserEntity

            val userEntity = UserUtils.getInstance(mContext).userEntity
            JPushInterface.setAlias(this, entity.id.toInt(), entity.id)
            DbUserManager().insert(entity)

            SharedPreferenceUtils.getInstance().putString("id",entity.id)
            // Unlike the WeChat branch, the account key gets the user id. The password key gets
            // has_password converted with toString rather than an actual password.
            SharedPreferenceUtils.getInstance().putString("account",entity.id)
            if (entity.jg_password.length > 0 && entity.jg_username.length >0 ) {
                SharedPreferenceUtils.getInstance().putString("jg_username", entity.jg_username)
                SharedPreferenceUtils.getInstance().putString("jg_password", entity.jg_password)
            }
            SharedPreferenceUtils.getInstance().putString("password",entity.has_password.toString())
            UserUtils.getInstance(mContext).accessToken = entity.token
            if (Constants.IM_USABLE)
            {
                //用户登陆，返回0则为成功，其他情况见错误码说明
                JMessageClient.login(userEntity.jg_username, userEntity.jg_password, object : BasicCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String)
                    {
                        if (responseCode == 0)
                        {
                            Log.e(TAG, "登录成功:===========////============");
                            finish();
                            return
                        }
                        Log.e(TAG, responseMessage + "登录失败:===========////============");
                        finish()
                    }
                })
            }else
            {
                finish()
            }

        }
    }

    // Opens the binding screen with the WeChat auth data
    override fun parseError(url: String) {
        var intent = Intent(mContext,BindActivity::class.java)
        intent.putExtra("entity",wechatBean)
        mContext.startActivity(intent)
    }

    @SingleClick
    override fun onClick(v: View) {
        when(v.id)
        {
            R.id.login_iv_wechat->
            {
                val config = UMShareConfig()
                // Requires authorization whenever user info is fetched, and this config is applied
                // before LoginUtils starts the flow.
                config.isNeedAuthOnGetUserInfo(true)
                val mShareAPI = UMShareAPI.get(this@LoginActivity)
                mShareAPI.setShareConfig(config)

                LoginUtils.login(this@LoginActivity, 1, object : KUMAuthListener() {
                    override fun onCompleteBean(bean: UmengBean, platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?)
                    {
                        super.onCompleteBean(bean, platform, action, data)
                        // Saved before the request so that parseError can hand it to BindActivity
                        // if wxlogin fails.
                        wechatBean = bean
                        var map = HashMap<String, Any>(5)
                        map["open_id"] = bean.openid
                        map["union_id"] = bean.unionid
                        // The reply returns to onSuccess under RequestPath.wxlogin, or to
                        // parseError on failure.
                        mPresenter.getHttpDataResultEntity(map,TAG,RequestPath.wxlogin, UserEntity::class.java)
                    }
                })


            }
            R.id.login_tv_pwd ->
            {
                gotoActivity(LoginByPasswordActivity::class.java)
            }
            R.id.login_tv_send_code ->
            {
                // Only the phone number is checked here, since no code is needed to request one.
                if (!DataValidation.checkPhone(ViewUtils.getText(login_et_phone_num)))
                {
                    toast("请填写正确的手机号")
                    return
                }
                getPhoneSmsCodeHttpData()
            }
            R.id.login_tv_send_verify ->
            {
                val phone = ViewUtils.getText(login_et_phone_num)
                if (!DataValidation.checkPhone(phone))
                {
                    toast("请填写正确的手机号")
                    return
                }

                val map = HashMap<String, Any>(5)
                map.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
                map.put("phone",phone)
                // The code is trimmed but not validated. An empty code is still sent, and the
                // server's reply decides the outcome.
                map.put("code",login_et_code.text.toString().trim())

                mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.code_login, UserEntity::class.java)
            }
            R.id.tv_protocol ->
            {
                var intent = Intent(this,
                        BannerPageActivity::class.java)
                intent.putExtra("url",
                        "https://h5.app.example/agreement.html")
                startActivity(intent)
            }
        }
    }

    private fun getPhoneSmsCodeHttpData()
    {
        val phone = ViewUtils.getText(login_et_phone_num)
        val map = HashMap<String, Any>()
        map.put("phone",phone)
        map.put("usage",1)

        // Any::class.java is passed because onSuccess never reads the data for this path; only the
        // fact of success matters.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.getPhoneSmsCodeUrl, Any::class.java)
    }

    override fun setImmersion(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Already logged in: notify and close this screen
    override fun onResume() {
        super.onResume()
        // This also runs when the user comes back from LoginByPasswordActivity or BindActivity. A
        // token stored while another screen was on top therefore closes this one on return.
        var accessToken = UserUtils.getInstance(mContext).accessToken
        if (accessToken.length > 0)
        {
            EventBus.getDefault().post(LoginEvent())
            // The flag is set on every close through this path, including when a token already
            // existed before the screen opened.
            Constants.IS_FIRST_LOGIN = true
            finish()
        }
    }

}
