/*
 * Second step of a phone-code login. receiveData reads the phone number before setView splits it
 * into groups for display. Tapping the countdown label asks for an SMS code, and filling every
 * cell of the code input submits the login. Both requests go through mPresenter and come back to
 * onSuccess, which tells them apart by request path. A successful login stores the user locally,
 * then closes the screen, after an IM login when that is enabled.
 */
package com.ralsatix.shihaoo.login.verify

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.grabFocus
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.CountDownUtils
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.weight.SeparatedEditText
import com.telrenex.library.weight.onclick.SingleClick
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.xiaodaotianxia.seller.db.utils.DbUserManager
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils

class VerifyCodeActivity :BaseMvpActivityImp(),View.OnClickListener{
    private  var num :String ="" //电话号码

    private lateinit var retrieveTimer: CountDownUtils  // 倒计时

    @SingleClick override fun onClick(v: View) {
        when(v.id){
            com.aliyun.demo.R.id.iv_back->{
                finish()
            }
        }
    }

    override fun receiveData() {
       // The caller must put the number under the "phone" extra.
       num = intent.getStringExtra("phone")
    }

    @SuppressLint("SetTextI18n")
    override fun setView() {
        fullScreenNoTitle()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_second).grabFocus()

        // The timer drives the text of tv_second. It starts only after a code request succeeds,
        // not when the screen opens.
        retrieveTimer = CountDownUtils().setCountDownView(findViewById<TextView>(R.id.tv_second))

        // A code is sent only when the user taps this label; nothing in setView requests one
        // automatically.
        findViewById<TextView>(R.id.tv_second).clickDelay{
            getHttpData()

        }

       // Splits the number 3-4-rest, so "13812345678" shows as "138 1234 5678". The number needs
       // at least 7 characters, or substring throws.
       var num0=  num.substring(0,3)
       var num1=  num.substring(3,7)
       var num2=  num.substring(7,num.length)

       findViewById<TextView>(R.id.tv_phone).text = num0+" "+num1+" "+num2
        findViewById<SeparatedEditText>(R.id.verify_code_view).setTextChangedListener(object : SeparatedEditText.TextChangedListener {

            override fun textChanged(changeText: CharSequence?) {
            }

            // Fires once every cell is filled. It sends the stored token with the phone and code,
            // and the reply is parsed as a UserEntity.
            override fun textCompleted(text: CharSequence ) {
                val params = HashMap<String, Any>(5)
                params.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
                params.put("phone", num)
                params.put("code", text.toString())

                mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.code_login, UserEntity::class.java)
            }
        })

    }

    override fun setContentView(): Int  = R.layout.user_activity_login_verify_code

    override fun getHttpData() {
        val params = HashMap<String, Any>()
        params.put("phone", num)
        params.put("usage", 1)
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.getPhoneSmsCodeUrl, Any::class.java)
    }

    override fun onSuccess(model: BaseModel<out Any>, url: String) {
        // The url passed to getHttpDataResultEntity comes back here, so the same path constants
        // select the branch.
        if (url == RequestPath.getPhoneSmsCodeUrl) {
            retrieveTimer.start()
            val imm = BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Toggles the soft keyboard, then moves focus to the code input.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            findViewById<SeparatedEditText>(R.id.verify_code_view).grabFocus()

        }else if(url == RequestPath.code_login) {
            val entity = model.data as UserEntity
/*更新信息*/
            JPushInterface.setAlias(this, Integer.parseInt(entity.id), entity.id)
            DbUserManager().insert(entity)
            SharedPreferenceUtils.getInstance().putString("id", entity.id)
            SharedPreferenceUtils.getInstance().putString("account", entity.id)
            // IM credentials are saved only when both the username and the password are non-empty.
            if (entity.jg_password.isNotEmpty() && entity.jg_username.isNotEmpty()) {
                SharedPreferenceUtils.getInstance().putString("jg_username", entity.jg_username)
                SharedPreferenceUtils.getInstance().putString("jg_password", entity.jg_password)
            }
            SharedPreferenceUtils.getInstance().putString("password", entity.has_password.toString())
            // Replaces the token that was sent with the login request by the one returned for this
            // user.
            UserUtils.getInstance(mContext).setAccessToken(entity.token)
            if (Constants.IM_USABLE) {
                // Both result branches call finish, so the screen closes whether the IM login
                // succeeds or fails, but only after its callback arrives.
                JMessageClient.login(entity.jg_username, entity.jg_password, object : BasicCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String) {
                        if (responseCode == 0) {
                            Log.e(TAG, "登录成功:===========////============")
                            finish()
                        } else {
                            Log.e(TAG, responseMessage + "登录失败:===========////============")
                            finish()
                        }
                    }
                })
            }else{
                finish()
            }

        }
    }

    override fun setImmersion(): Boolean = false
}
