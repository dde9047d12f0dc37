/*
 * Binds a phone number to a social-login account and signs the user in through it. The social
 * profile arrives as an intent extra, and the buttons send two requests through the presenter: one
 * asks for an SMS code and the other logs in with the phone, the code and the social fields.
 * onSuccess tells the replies apart by request path. The SMS reply starts the button countdown.
 * The login reply stores the user, the token and the push alias, and may log into IM before the
 * screen closes.
 */
package com.ralsatix.shihaoo.login.bind

import android.os.Bundle
import android.util.Log
import android.view.View
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.alvonix.library.kotlin.textTrim
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.CountDownUtils
import com.telrenex.library.tool.DataValidation
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.tool.TextWatcherUtils
import com.telrenex.library.tool.ViewUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.mfy.umeng.loginModle.UmengBean
import com.xiaodaotianxia.seller.BaseDbEntity
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.xiaodaotianxia.seller.db.utils.DbUserManager
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import kotlinx.android.synthetic.main.user_activity_login_bind.*

class BindActivity : BaseMvpActivityImp(), View.OnClickListener {
    // Created in setView, started when the SMS request succeeds and cancelled in onDestroy; both
    // later uses dereference it with !!, so setView must have run first.
    private var timer: CountDownUtils? = null
    // Filled by receiveData from the "entity" extra; gotoLogin reads openid, unionid, iconurl and
    // name from it.
    private lateinit var entity: UmengBean
    override fun setImmersion(): Boolean {
        return false
    }

    override fun notLogin() {

    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bind_bt_login -> {
                val s = ViewUtils.getText(bind_et_phone_num)
                // The login path checks the phone format with DataValidation, while getCode only
                // rejects an empty field.
                if (!DataValidation.checkPhone(s)) {
                    toast("请填写正确的手机号")
                    return
                }
                Bundle().run {
                    putString("phone", s)
                }
                gotoLogin()
            }
            R.id.bind_bt_get_code -> {

                getCode()

            }
            R.id.iv_back -> {
                finish()
            }

        }
    }

    override fun receiveData() {
        // A hard cast: callers must put a UmengBean under "entity", or a missing or differently
        // typed extra throws here.
        entity = intent.getSerializableExtra("entity") as UmengBean
    }

    override fun setContentView(): Int = R.layout.user_activity_login_bind
    override fun setView() {
        fullScreenNoTitle()
        TextWatcherUtils(bind_et_phone_num, bind_et_phone_pwd).setOnWatcherView(bind_bt_login)
        // The countdown is bound to the get-code button but only starts after the server accepts
        // the SMS request.
        timer = CountDownUtils().setCountDownView(bind_bt_get_code)
        bind_bt_get_code.setOnClickListener(this)
        bind_bt_login.setOnClickListener(this)
        iv_back.setOnClickListener(this)

    }

    override fun onSuccess(model: BaseModel<*>, url: String) {

        // Each branch matches the request path that getCode or gotoLogin passed to the presenter.
        when (url) {
            RequestPath.getPhoneSmsCodeUrl -> {
                timer!!.start()
            }


            RequestPath.code_login -> {
                //登录成功
                val entity = model.data as UserEntity
                DbUserManager().insert(entity as BaseDbEntity)
                SharedPreferenceUtils.getInstance().putString("id", entity.id)
                // Both "id" and "account" are stored as entity.id.
                SharedPreferenceUtils.getInstance().putString("account", entity.id)

                // IM credentials are written only when both are non-empty, so otherwise any
                // earlier stored pair stays.
                if (entity.jg_password.isNotEmpty() && entity.jg_username.isNotEmpty()) {
                    SharedPreferenceUtils.getInstance().putString("jg_username", entity.jg_username)
                    SharedPreferenceUtils.getInstance().putString("jg_password", entity.jg_password)
                }
                SharedPreferenceUtils.getInstance().putString("password", entity.has_password.toString())


                // entity.id must be a numeric string, since toInt() turns it into the push alias
                // sequence number.
                UserUtils.getInstance(mContext).apply {
                    accessToken = entity.token
                    //设置极光推送别名
                    JPushInterface.setAlias(this@BindActivity, entity.id.toInt(), entity.id)
                }

                //极光im登录
                val user = UserUtils.getInstance(mContext).userEntity
                //极光IM不可用时不执行
                if (Constants.IM_USABLE) {
                    // Credentials come from UserUtils.userEntity, not from the reply entity. The
                    // screen finishes on IM success and failure alike, so a failed IM login never
                    // blocks the bind.
                    JMessageClient.login(user.jg_username, user.jg_password, object : BasicCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String) {
                            if (responseCode == 0) {
                                Log.e(TAG, "登录成功:===========////============")
                                finish()
                            } else {
                                //登录失败
                                Log.e(TAG, "$responseMessage" + "登录失败:===========////============")
                                finish()
                            }

                        }
                    })
                } else {

                    // With IM disabled, the screen closes right after the local state is saved.
                    finish()
                }


            }

        }
    }

    fun getCode() {
        val hashMap = HashMap<String, Any>()

        if (bind_et_phone_num.textTrim.isEmpty()) {
            toast("请填写正确的手机号")
            return
        }
        hashMap["phone"] = bind_et_phone_num.textTrim

        hashMap["usage"] = 1
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.getPhoneSmsCodeUrl, Any::class.java)
    }

    fun gotoLogin() {
        val hashMap = HashMap<String, Any>(5)

        hashMap["phone"] = bind_et_phone_num.textTrim
        hashMap["code"] = bind_et_phone_pwd.textTrim
        // These social fields need receiveData to have run, or the lateinit entity throws.
        hashMap["open_id"] = entity.openid
        hashMap["union_id"] = entity.unionid
        hashMap["avatar"] = entity.iconurl
        hashMap["nickname"] = entity.name
        mPresenter.getHttpDataResultEntity(hashMap, TAG, RequestPath.code_login, UserEntity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown attached to bind_bt_get_code when the screen is destroyed.
        timer!!.cancel()
    }
}
