/*
 * Runs the signed-in user's profile editing screen. It loads the profile with the stored access
 * token, shows the avatar, nickname and signature, and sends taps to sub-screens, a logout
 * confirmation or a photo picker. Every network call goes through mPresenter with a request path,
 * and onSuccess picks its branch by that path. A successful edit triggers a fresh profile fetch,
 * and a successful logout clears the IM credentials (when IM is enabled), the token and the stored
 * id before returning to MainActivityV3. A photo pick records the tapped item in clickId, which
 * onActivityResult reads later to choose between cropping and uploading an avatar or compressing
 * and uploading a background.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient

import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.handleCompress
import com.telrenex.library.kotlin.handleGallery
import com.telrenex.library.kotlin.handlePic
import com.telrenex.library.kotlin.showPhoto
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.weight.ClipImageActivity
import com.telrenex.library.weight.RoundAngleImageView
import com.telrenex.library.weight.SettingItem2New
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.AlertDialog
import com.vector.update_app.utils.AppUpdateUtils
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.image.ImageUploadListener
import com.ralsatix.shihaoo.image.ImageUtils
import com.ralsatix.shihaoo.main.v3.MainActivityV3

import java.io.File

class MyInformationActivityNew : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Remembers which item opened the photo picker, so that onActivityResult, which arrives later,
     * knows whether the picture is an avatar or a background. It keeps the last tapped item until
     * another one is tapped.
     */
    var clickId: Int = 0;

    /**
     * Request code under which the crop screen's result comes back to onActivityResult.
     */
    private val CLIP: Int = 105

    @SingleClick
    override fun onClick(v: View) {
        // Each id handled here matches one listener registered in setView.
        when (v.id) {
            R.id.tv_login_out -> {
                var myAlertDialog = AlertDialog(this)
                myAlertDialog.setTitle("温馨提示")
                myAlertDialog.setMessage("是否确认退出登录？")
                myAlertDialog.setYesOnclickListener("确定", object : AlertDialog.onYesOnclickListener {
                    override fun onYesClick(s: String) {

                        // The logout request carries only the current access token. Local session
                        // data is cleared only after the server call succeeds, in onSuccess.
                        var map: HashMap<String, String> = HashMap(5)
                        var userUtils = UserUtils.getInstance(BaseApplication.getContext())
                        var token = userUtils.accessToken;
                        map["token"] = token;
                        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.logout, Any::class.java)
                        myAlertDialog.dismiss()

                    }
                })
                myAlertDialog.setNoOnclickListener("取消", object : AlertDialog.onNoOnclickListener {
                    override fun onNoClick() {
                        myAlertDialog.dismiss()
                    }
                })
                myAlertDialog.show()
            }
            R.id.layout_account_safe -> {
                gotoActivity(AccountSafeActivity::class.java)
            }
            R.id.layout_about_us -> {

                // The about page opens in the shared web page screen, with the installed app's
                // version name appended as a query parameter.
                startActivity(
                    Intent(this, BannerPageActivity::class.java).putExtra(
                        "url",
                        "https://h5app.example/pages/aboutUser.html?version=" + AppUpdateUtils.getVersionName(
                            this
                        )
                    )
                )


            }

            R.id.item_head_change -> {
                // Set before the picker is shown, because onActivityResult routes the returned
                // picture by this value.
                clickId = R.id.item_head_change
                showPhoto();
            }
            R.id.item_background -> {
                clickId = R.id.item_background
                showPhoto();
            }
            R.id.item_nickname -> {
                gotoActivity(UserNameActivity::class.java)
            }
            R.id.item_name -> {
                gotoActivity(SetSignatureActivity::class.java)
            }
        }
    }

    override fun setView() {
        setWhiteTitle("编辑资料")
        findViewById<ConstraintLayout>(R.id.item_head_change).setOnClickListener(this)
        findViewById<SettingItem2New>(R.id.item_nickname).setOnClickListener(this)
        findViewById<SettingItem2New>(R.id.item_name).setOnClickListener(this)
        findViewById<SettingItem2New>(R.id.item_background).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_about_us).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_account_safe).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_out).setOnClickListener(this)
    }


    /**
     * Fetches the profile with the stored token. The result arrives in onSuccess under
     * RequestPath.user_info, and onSuccess also calls this again after each successful edit.
     */
    override fun getHttpData() {
        var map: HashMap<String, String> = HashMap(5)
        var userUtils = UserUtils.getInstance(BaseApplication.getContext())
        var token = userUtils.accessToken;
        map["token"] = token;
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.user_info, UserEntity::class.java, false)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Results are told apart only by the request path passed with each call, so every request
        // type needs its own branch here.
        if (url == RequestPath.user_info) {
            var userEntity: UserEntity = model.data as UserEntity

            findViewById<RoundAngleImageView>(R.id.iv_head).displayImage(userEntity.avatar)
            findViewById<SettingItem2New>(R.id.item_nickname).setRightText(userEntity.nickname)
            findViewById<SettingItem2New>(R.id.item_name).setRightText(userEntity.signature)

        } else if (url == RequestPath.user_info_edit) {
            // After an avatar or background edit succeeds, the profile is reloaded, so the
            // displayed avatar comes from the server's data rather than from the local file.
            getHttpData();
        } else if (url == RequestPath.logout) {
            // IM cleanup runs only when the IM feature is enabled. The saved IM credentials are
            // blanked, the IM client logs out, and the push alias tied to the user id is removed.
            // userInfo is read here, before the token is cleared below.
            if (Constants.IM_USABLE) {

                val userInfo = UserUtils.getInstance(mContext).userEntity;
                SharedPreferenceUtils.getInstance().putString("jg_username", "")
                SharedPreferenceUtils.getInstance().putString("jg_password", "")
                JMessageClient.logout()

                JPushInterface.deleteAlias(mContext, userInfo.id.toInt())
            }
            // Local session state (the access token and the stored id) is reset before the main
            // screen starts. This screen finishes so that back navigation cannot return to it.
            var intent: Intent = Intent(mContext, MainActivityV3::class.java)
            UserUtils.getInstance(this).accessToken = ""
            UserUtils.getInstance(BaseApplication.getContext()).accessToken = ""
            SharedPreferenceUtils.getInstance().putString("id", "")
            startActivity(intent)
            finish()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Avatar pictures are cropped before upload; any other picture is uploaded as the background
        if (clickId == R.id.item_head_change) {
            // A camera or gallery result is not uploaded directly. Its path is handed to the crop
            // screen, and the cropped file's path comes back under CLIP.
            handlePic(requestCode, resultCode, data) {
                startActivityForResult(Intent(mContext, ClipImageActivity::class.java).putExtra("path", it), CLIP)
            }
            handleGallery(requestCode, resultCode, data) {
                startActivityForResult(Intent(mContext, ClipImageActivity::class.java).putExtra("path", it), CLIP)
            }
            // Uploads the cropped file and then saves the returned URL as the avatar. The profile
            // refetch follows in onSuccess once the edit succeeds.
            if (requestCode == CLIP && data != null) {
                var path: String = data.getStringExtra("result_path")!!
                var file: File = File(path);
                ImageUtils().uploadImage(mContext, file, object : ImageUploadListener {
                    override fun onUploadSuccess(url: String) {

                        var map: HashMap<String, String> = HashMap(10)
                        var userUtils = UserUtils.getInstance(BaseApplication.getContext())
                        var token = userUtils.accessToken;
                        map["token"] = token;
                        map["avatar"] = url

                        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.user_info_edit, UserEntity::class.java, false)
                    }

                    override fun onUploadError(error: String) {
                        toast(error)
                    }

                })

            }
        } else {
            // Background pictures skip cropping. The compressed file is uploaded directly, and its
            // returned URL is saved as the background through the same edit request used for
            // avatars.
            handleCompress(requestCode, resultCode, data) { file, _ ->

                ImageUtils().uploadImage(mContext, file, object : ImageUploadListener {
                    override fun onUploadSuccess(url: String) {

                        var map: HashMap<String, String> = HashMap(10)
                        var userUtils = UserUtils.getInstance(BaseApplication.getContext())
                        var token = userUtils.accessToken;
                        map["token"] = token;
                        map["background"] = url

                        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.user_info_edit, UserEntity::class.java, false)


                    }

                    override fun onUploadError(error: String) {
                    }

                })
            }
        }


    }


    /**
     * Layout resource id returned to the base activity for this screen.
     */
    override fun setContentView(): Int {
        return R.layout.my_activity_infromation_new
    }
}
