/*
 * Runs a password-reset screen: the user asks for an SMS code, then sends phone, code and new
 * password, and after a successful reset the screen logs in with those same values. Each request
 * goes through mPresenter.getHttpDataResultEntity with a request path. onSuccess branches on that
 * path to take the next step: a code request starts the countdown, a reset sends a login, and a
 * login stores the user and signs in to IM when Constants.IM_USABLE is set, then finishes.
 * retrieveTimer is lateinit, so onDestroy depends on setView having assigned it.
 */
package com.ralsatix.shihaoo.login.retrieve

import android.text.TextUtils
import android.util.Log
import android.view.View
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setWhiteTitle
import com.telrenex.library.tool.CountDownUtils
import com.telrenex.library.tool.DataValidation
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.tool.TextWatcherUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.xiaodaotianxia.seller.db.utils.DbUserManager
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import kotlinx.android.synthetic.main.user_activity_login_retrieve.*

class ForgetPwdActivity : BaseMvpActivityImp(), View.OnClickListener {
    // Assigned in setView, started only when a code request succeeds, and cancelled in onDestroy.
    private lateinit var retrieveTimer: CountDownUtils


    override fun setContentView(): Int =R.layout.user_activity_login_retrieve

    override fun setImmersion(): Boolean=false


    override fun setView() {
        fullScreenNoTitle()
        title_bar.setWhiteTitle("")
        // Back closes the screen and sends no request.
        title_bar.setOnLeftClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        retrieve_get_code.setOnClickListener(this)
        retrieve_tv_login.setOnClickListener(this)
        //监听文本变化
        TextWatcherUtils(retrieve_et_phone_num, retrieve_et_verify_code, retrieve_et_new_pwd)
                .setOnWatcherView(retrieve_tv_login)
        //验证码倒计时
        retrieveTimer= CountDownUtils().setCountDownView(retrieve_get_code)

    }

    @SingleClick override fun onClick(v: View) {
        when (v.id) {
            R.id.retrieve_get_code -> {
                // Only emptiness is checked here; the phone format is checked only when resetting.
                if (TextUtils.isEmpty(retrieve_et_phone_num.text)) {
                    toast("请填写手机号")
                    return
                }
                val map = HashMap<String, Any>()
                map["phone"] = retrieve_et_phone_num.text
                map["usage"] = 2
                // The countdown does not start yet; onSuccess starts it only after the server
                // confirms, so a failed request leaves the button usable.
                mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.getPhoneSmsCodeUrl, Any::class.java)
            }
            R.id.retrieve_tv_login -> {
                //重置密码
                if (!DataValidation.checkPhone(retrieve_et_phone_num.text.toString())) {
                    toast("请填写正确的手机号")
                    return
                }
                if (TextUtils.isEmpty(retrieve_et_new_pwd.text)) {
                    toast("请输入新密码")
                    return
                }
                if (TextUtils.isEmpty(retrieve_et_verify_code.text)) {
                    toast("请输入验证码")
                    return
                }
                val pwd = retrieve_et_new_pwd.text
                if (pwd.toString().isNotEmpty()) {
                    val map = HashMap<String, Any>()
                    map.clear()
                    map["phone"] = retrieve_et_phone_num.text
                    map["password"] = retrieve_et_new_pwd.text
                    map["code"] = retrieve_et_verify_code.text
                    mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.forgetPwdUrl, Any::class.java)
                }
            }
        }
    }




    // The server message is shown for every successful response, whichever request it answers,
    // before the path decides the next step.
    override fun onSuccess(model: BaseModel<*>, url: String) {
        toast(model.message)

        when  {
            url == RequestPath.getPhoneSmsCodeUrl-> retrieveTimer.start()
            url == RequestPath.forgetPwdUrl->{
                //重置成功后 直接登录
                val map: HashMap<String, Any> = HashMap()
                // The login reads the fields as they are now, so any edit made while the reset was
                // in flight changes which credentials are sent.
                map["account"] =retrieve_et_phone_num.text
                map["password"] = retrieve_et_new_pwd.text
                mPresenter.getHttpDataResultEntity(map,TAG,RequestPath.loginUrl, UserEntity::class.java)
            }
            url == RequestPath.loginUrl->{
                //登录成功 获取登录信息
               val entity=model.data as UserEntity
                DbUserManager().insert(entity)
                SharedPreferenceUtils.getInstance().putString("id", entity.id)
                // IM credentials are saved only when both are non-empty; otherwise any earlier
                // stored values stay.
                if (entity.jg_password.isNotEmpty() && entity.jg_username.isNotEmpty()) {
                    SharedPreferenceUtils.getInstance().putString("jg_username", entity.jg_username)
                    SharedPreferenceUtils.getInstance().putString("jg_password", entity.jg_password)
                }
                SharedPreferenceUtils.getInstance().putString("account", retrieve_et_phone_num.text.toString())
                // Stores entity.has_password under "password", not the password that was typed.
                SharedPreferenceUtils.getInstance().putString("password", entity.has_password.toString())
                UserUtils.getInstance(mContext).accessToken=entity.token
                val userUtils = UserUtils.getInstance(mContext)
                // IM login below uses the credentials held by UserUtils, not the ones in entity.
                val userEntity = userUtils.userEntity
                // toInt throws NumberFormatException if the id is not a plain integer, which stops
                // the rest of this branch.
                JPushInterface.setAlias(this@ForgetPwdActivity, entity.id.toInt(), entity.id)
                //登录IM
                if (Constants.IM_USABLE) {
                    JMessageClient.login(userEntity.jg_username, userEntity.jg_password, object : BasicCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String) {
                            // Both outcomes finish the screen and only the log differs, so an IM
                            // failure never keeps the user here.
                            if (responseCode == 0) {
                                Log.e(TAG, "登录成功:===========////============")
                                finish()
                            } else {
                                Log.e(TAG, "${responseMessage}登录失败:===========////============")
                                finish()
                            }
                        }
                    })
                }else{
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the button after the screen is gone.
        retrieveTimer.cancel()
    }

}
