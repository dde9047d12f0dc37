/*
 * Lets a signed-in user set a new password. The click handler set up in setView sends the text of
 * retrieve_et_verify_code and the stored access token to RequestPath.change. A successful reply
 * shows a toast and closes the screen, and a checkbox switches whether that field is masked.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import kotlinx.android.synthetic.main.my_activity_setting_pwd.*

class SetPwdActivity : BaseMvpActivityImp() {

    override fun setImmersion(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.my_activity_setting_pwd
    }

    override fun setView() {
        fullScreenNoTitle()
        title_bar.setOnLeftClickListener { finish() }
        retrieve_tv_login.clickDelay { setPassword() }
        //修改密码点击checkbox设置是否显示
        cb_confirm.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                // When the box is checked the typed characters show as plain text, and when it is
                // unchecked the dot masking comes back, so the user can check the new password
                // before submitting it.
                retrieve_et_verify_code.transformationMethod = HideReturnsTransformationMethod.getInstance()
            else
                retrieve_et_verify_code.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        toast("设置密码成功")
        finish()
    }

    private fun setPassword() {
        val params = HashMap<String, Any>(5)
        // The token is read from the shared UserUtils instance at click time, so the request
        // carries whatever access token is stored at that moment.
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["new"] = retrieve_et_verify_code.getTextTrim()
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.change, Any::class.java)

    }
}
