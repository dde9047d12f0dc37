/*
 * Lets a signed-in user set a new password after confirming an SMS code sent to the phone number
 * stored under the account key. The requests run as a chain through the presenter. The get-code
 * button asks for an SMS with usage 2, and onSuccess then starts the countdown on that button. The
 * submit button verifies the typed code with the same phone and usage. Only when that verify call
 * succeeds does onSuccess send the change request with the access token and the trimmed new
 * password. A successful change shows a toast and closes the screen.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.textTrim
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.CountDownUtils
import com.telrenex.library.tool.DataFormatUtil
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.tool.TextWatcherUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import kotlinx.android.synthetic.main.my_activity_change_pwd.*

class ChangePwdActivity:BaseMvpActivityImp(),View.OnClickListener 
{
    
    // Countdown bound to the get-code button. It is created in setView and cancelled in onDestroy,
    // so it can be used only after setView has run.
    private lateinit var retrieveTimer: CountDownUtils

    override fun setView() {

        fullScreenNoTitle()

        title_bar.setOnLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        retrieve_et_verify_code.setOnClickListener(this)
        retrieve_tv_login.setOnClickListener(this)
        // Both input fields are registered as well, but onClick has no branch for their ids, so
        // tapping them sends no request.
        retrieve_et_new_pwd.setOnClickListener(this)
        retrieve_get_code.setOnClickListener(this)
        val phoneNumber = SharedPreferenceUtils.getInstance().getString("account")

        tv_phone.text=(DataFormatUtil.replacePhoneNum(phoneNumber).toString())
        retrieveTimer = CountDownUtils().setCountDownView(retrieve_get_code)
        //明文显示新密码
        cb_confirm.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // When checked, the new password shows as plain text; when unchecked, it is
                    // masked again.
                    retrieve_et_new_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    retrieve_et_new_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
        }
        TextWatcherUtils(retrieve_et_verify_code, retrieve_et_new_pwd).setOnWatcherView(retrieve_tv_login)
        
    }

    @SingleClick
    override fun onClick(v: View) {
        when(v.id)
        {
            R.id.retrieve_tv_login->{

                var map= hashMapOf<String, Any>()
                var phone = SharedPreferenceUtils.getInstance().getString("account")
                map["phone"] =  phone
                map["code"] =  retrieve_et_verify_code.textTrim
                map["usage"] = 2
                mPresenter.getHttpDataResultEntity(map,TAG, RequestPath.verify,Any::class.java)

            }
            R.id.retrieve_get_code->{

                var map= hashMapOf<String, Any>()
                var phone = SharedPreferenceUtils.getInstance().getString("account")
                map["phone"] =  phone
                map["usage"] = 2
                mPresenter.getHttpDataResultEntity(map,TAG, RequestPath.getPhoneSmsCodeUrl,Any::class.java)

            }
        }

    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when(url)
        {
            RequestPath.getPhoneSmsCodeUrl ->
            {
                retrieveTimer.start()
            }
            RequestPath.verify->
            {
                // The change call is sent only from here, so it never goes out unless the server
                // has accepted the code. It carries the token and new password but no phone or
                // code.
                var map= hashMapOf<String, Any>()
                map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                map["new"] = retrieve_et_new_pwd.textTrim
                mPresenter.getHttpDataResultEntity(map,TAG, RequestPath.change,Any::class.java)
            }

            RequestPath.change->
            {
                toast("修改密码成功")
                finish()

            }

        }

    }

    override fun setContentView(): Int {
        return R.layout.my_activity_change_pwd

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown that onSuccess started, now that the screen is being destroyed.
        retrieveTimer.cancel()
    }

    override fun setImmersion(): Boolean {
       return false
    }
}
