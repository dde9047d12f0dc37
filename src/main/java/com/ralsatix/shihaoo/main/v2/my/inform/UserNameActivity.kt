/*
 * Edits the user's nickname. Tapping the title bar's right button posts the entry field's text and
 * the stored access token to RequestPath.edit, and a successful reply closes the screen.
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

class UserNameActivity : BaseMvpActivityImp() {

    override fun setContentView(): Int {
        return R.layout.my_activity_setting_user_name
    }

    override fun setView() {
        // Unlike the signature screen, which uses the same layout, this screen keeps the layout's
        // own hint and label.
        setWhiteTitle("设置用户名", "确定").setOnRightClickListener {
            val params = HashMap<String, Any>(10)
            params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            params["nickname"] = password.getTextTrim()
            mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.edit, UserEntity::class.java)
        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        finish()
    }

    // Left empty, because this screen loads nothing and only submits.
    override fun getHttpData() {

    }
}
