/*
 * Runs the phone-and-password login screen. onClick checks the phone and password fields and, if
 * they pass, asks the presenter to post them to the login URL and parse the reply as a UserEntity.
 * When the presenter reports success, onSuccess saves the user, writes preference keys, sets the
 * access token and push alias, then closes the screen. If IM is enabled, it first logs into IM and
 * closes only when that call returns.
 */
package com.ralsatix.shihaoo.login.password

import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.alvonix.library.kotlin.isEmpty
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setWhiteTitle
import com.telrenex.library.tool.DataValidation
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.tool.TextWatcherUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.xiaodaotianxia.seller.db.utils.DbUserManager
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.login.retrieve.ForgetPwdActivity
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 密码登陆
 */
class LoginByPasswordActivity : BaseMvpActivityImp(), View.OnClickListener {

    override fun setContentView() = R.layout.activity_login

    override fun setImmersion() = false

    // Binds the two input fields to the login button through TextWatcherUtils, then routes all
    // three text buttons to onClick.
    override fun setView() {
        fullScreenNoTitle()
        title_bar.setWhiteTitle("")
        title_bar.setOnLeftClickListener { finish() }
        TextWatcherUtils(pwd_et_phone_num, pwd_et_pwd)
            .setOnWatcherView(pwd_tv_login)
        pwd_tv_login.setOnClickListener(this)
        pwd_tv_forget.setOnClickListener(this)
        pwd_tv_verify.setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // The verify button only closes this screen and returns to whichever activity is
            // beneath it.
            R.id.pwd_tv_verify -> {
                finish()
            }
            R.id.pwd_tv_forget -> {
                gotoActivity(ForgetPwdActivity::class.java)
            }
            R.id.pwd_tv_login -> {
                val phone: String = pwd_et_phone_num.text.toString()
                val password: String = pwd_et_pwd.text.toString()

                //验证手机号
                if (pwd_et_phone_num.isEmpty()) {
                    toast("请填写手机号")
                    return
                } else if (!DataValidation.checkPhone(phone)) {
                    toast("请填写正确的手机号")
                    return
                }
                //验证密码
                if (pwd_et_pwd.isEmpty()) {
                    toast("请填写密码")
                    return
                }

                // The request carries keys "account" and "password". TAG tags the call, and the
                // reply is parsed into UserEntity.
                val params = HashMap<String, String>()
                params["account"] = phone
                params["password"] = password
                mPresenter.getHttpDataResultEntity(
                    params,
                    TAG,
                    RequestPath.loginUrl,
                    UserEntity::class.java
                )
            }
        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // The cast assumes the only request this screen sends is the login request, since url is
        // not checked.
        val entity: UserEntity = model.data as UserEntity
        DbUserManager().insert(entity)

        SharedPreferenceUtils.getInstance().putString("id", entity.id)
        // IM credentials are saved only when both are non-empty. Otherwise any previously stored
        // pair stays as it was.
        if (entity.jg_password.isNotEmpty() && entity.jg_username.isNotEmpty()) {
            SharedPreferenceUtils.getInstance().putString("jg_username", entity.jg_username)
            SharedPreferenceUtils.getInstance().putString("jg_password", entity.jg_password)
        }

        SharedPreferenceUtils.getInstance().putString("account", pwd_et_phone_num.text.toString())
        // The key "password" receives the response's has_password value as a string, not the typed
        // password.
        SharedPreferenceUtils.getInstance().putString("password", entity.has_password.toString())

        UserUtils.getInstance(mContext).setAccessToken(entity.token)
        // entity.id becomes the alias sequence number through toInt, which throws if the id is not
        // numeric.
        JPushInterface.setAlias(this, entity.id.toInt(), entity.id)

        // IM credentials are read from the user held by UserUtils, not from the response entity.
        val userEntity = UserUtils.getInstance(mContext).userEntity
        if(Constants.IM_USABLE) {
            JMessageClient.login(
                userEntity.jg_username,
                userEntity.jg_password,
                object : BasicCallback() {
                    // Both branches finish the activity. A response code of 0 changes only the log
                    // message.
                    override fun gotResult(responseCode: Int, responseMessage: String) {
                        if (responseCode == 0) {
                            Log.e(TAG, "登录成功:===========////============")
                            finish()
                        } else {
                            Log.e(TAG, "${responseMessage}登录失败:===========////============")
                            finish()
                        }
                    }
                }
            )
        }else {
            // With IM disabled, the screen closes right after the local state is saved.
            finish()
        }
    }
}
