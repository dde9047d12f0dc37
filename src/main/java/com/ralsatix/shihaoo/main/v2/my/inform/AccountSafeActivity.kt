/*
 * Account security screen. It shows the stored account, loads user info to label the password
 * item, and opens the set-password or change-password screen based on has_password. It also opens
 * the blacklist and asks for confirmation before posting a logout request. When logout succeeds,
 * it clears the IM login (only when IM_USABLE is set), the access token and the stored id. It then
 * restarts MainActivityV3 in a fresh task.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.AlertDialog
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.MainActivityV3
import kotlinx.android.synthetic.main.fragment_by_pwd.*
import java.util.HashMap
import org.jetbrains.anko.startActivity

class AccountSafeActivity : BaseMvpActivityImp(), View.OnClickListener {


    /**
     * Defaults to 0 when the extra is missing, which sends the password item to SetPwdActivity.
     */
    override fun receiveData() {
        has_password = intent.getIntExtra("has_password", 0)
    }

    override fun setView() {
        setWhiteTitle("账户安全")
        item_pwd.setOnClickListener(this)
        cl_blacklist.setOnClickListener(this)
        bt_logout.setOnClickListener(this)
        // Guards the account read, so the phone label keeps its layout text when no user entity is
        // stored.
        if (UserUtils.getInstance(this).userEntity != null)
            item_phone.text = UserUtils.getInstance(this).userEntity.account
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            // Routing reads only the value from receiveData. The user_info_v1 response changes the
            // label text but never updates has_password.
            R.id.item_pwd -> when {
                has_password == 0 -> {
                    gotoActivity(SetPwdActivity::class.java)
                    finish()
                }
                else -> {
                    gotoActivity(ChangePwdActivity::class.java)
                    tv_set_pwd.text = "修改"
                    finish()
                }
            }

            R.id.bt_logout -> {
                val dialog = AlertDialog(this)
                dialog.setTitle("温馨提示")
                dialog.setMessage("是否确认退出登录？")
                // The dialog closes as soon as the request is sent. Session cleanup happens only
                // in onSuccess for the logout path, so a failed request leaves the user logged in.
                dialog.setYesOnclickListener("确定") {
                    val params = HashMap<String, Any>(5)
                    params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                    mPresenter.getHttpDataResultEntity(
                        params,
                        TAG,
                        RequestPath.logout,
                        Any::class.java
                    )
                    dialog.dismiss()
                }
                dialog.setNoOnclickListener("取消") {
                    dialog.dismiss()
                }
                dialog.show()
            }

            R.id.cl_blacklist -> startActivity<BlackListActivity>()
        }
    }

    override fun getHttpData() {
        val params = HashMap<String, Any>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(
            params,
            TAG,
            RequestPath.user_info_v1,
            UserEntity::class.java
        )
    }

    /**
     * Dispatches on the request path, because both user info and logout results arrive here.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.user_info_v1 -> {
                val entity = model.data as UserEntity
                if (entity.has_password == 0)
                    tv_set_pwd.text = "未设置"
                else
                    tv_set_pwd.text = "修改"
            }
            RequestPath.logout -> {
                // IM cleanup empties the stored IM username and password, logs out of JMessage and
                // deletes the push alias. It passes the user id converted to Int and reads the id
                // from the stored user entity.
                if (Constants.IM_USABLE) {
                    val userUtils = UserUtils.getInstance(mContext)
                    val entity = userUtils.userEntity
                    SharedPreferenceUtils.getInstance().putString("jg_username", "")
                    SharedPreferenceUtils.getInstance().putString("jg_password", "")
                    JMessageClient.logout()
                    JPushInterface.deleteAlias(mContext, entity.id.toInt())
                }
                val intent = Intent(mContext, MainActivityV3::class.java)
                // The token is cleared through both the activity context and the application
                // context.
                UserUtils.getInstance(this).accessToken = ""
                UserUtils.getInstance(BaseApplication.getContext()).accessToken = ""
                SharedPreferenceUtils.getInstance().putString("id", "")
                // CLEAR_TASK together with NEW_TASK discards the existing back stack, so Back
                // cannot return to screens from the logged-in session.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }

        }
    }


    /**
     * 0 means no password is set; any other value is treated as having one.
     */
    private var has_password = 0

    override fun setContentView(): Int {
        return R.layout.fragment_by_pwd
    }
}
