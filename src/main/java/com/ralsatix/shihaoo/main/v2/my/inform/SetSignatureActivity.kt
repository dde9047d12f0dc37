/*
 * Edits the user's personal signature. Tapping the title bar's right button posts the entry
 * field's text and the access token to RequestPath.edit, and a successful reply closes the screen.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import kotlinx.android.synthetic.main.my_activity_setting_user_name.*

class SetSignatureActivity : BaseMvpActivityImp() {

    override fun setContentView(): Int {
        return R.layout.my_activity_setting_user_name
    }

    override fun setView() {
        setWhiteTitle("设置个性签名", "确定").setOnRightClickListener {
            val params = HashMap<String, Any>(10)
            params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            params["signature"] = password.getTextTrim()
            mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.edit, UserEntity::class.java)
        }
        // The layout is shared with the user-name screen, so its hint and label are replaced here
        // to ask for a signature, while the field keeps the id password.
        password.hint = "请输入个性签名"
        textView.text = "个性签名："
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        finish()
    }

    override fun getHttpData() {

    }
}
