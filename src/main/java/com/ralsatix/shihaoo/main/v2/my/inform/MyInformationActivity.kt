/*
 * Profile-editing screen that shows the user's avatar, nickname and signature and lets them
 * replace the avatar or background image. getHttpData requests user_info with the stored token,
 * and onSuccess fills the views from the returned UserEntity. Tapping an image row opens the photo
 * picker and records the row in clickId, so onActivityResult can route the result: background
 * images are compressed and uploaded directly, while avatar images first pass through
 * ClipImageActivity for cropping. Each successful upload posts the returned image string to
 * user_info_edit, whose success triggers a fresh user_info load.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.handleCompress
import com.telrenex.library.kotlin.handleGallery
import com.telrenex.library.kotlin.handlePic
import com.telrenex.library.kotlin.showPhoto
import com.telrenex.library.weight.ClipImageActivity
import com.telrenex.library.weight.onclick.SingleClick
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.image.ImageUploadListener
import com.ralsatix.shihaoo.image.ImageUtils
import kotlinx.android.synthetic.main.my_activity_infromation.*
import java.io.File

class MyInformationActivity : BaseMvpActivityImp(), View.OnClickListener {
    override fun setContentView(): Int {
        return R.layout.my_activity_infromation
    }

    override fun setView() {
        setWhiteTitle("编辑资料")
        item_head_change.setOnClickListener(this)
        item_nickname.setOnClickListener(this)
        item_name.setOnClickListener(this)
        item_background.setOnClickListener(this)
    }

    override fun getHttpData() {
        val maps= HashMap<String,String>(5)
        maps["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(maps,TAG, RequestPath.user_info, UserEntity::class.java,false)
    }

    /**
     * Both requests ask for UserEntity, so the cast only holds for responses to those two paths.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if(url == RequestPath.user_info){
            val userEntity = model.data as UserEntity
            iv_head.displayImage(userEntity.avatar)
            item_nickname.setRightText(userEntity.nickname)
            item_name.setRightText(userEntity.signature)
        }else if(url == RequestPath.user_info_edit){
            getHttpData()
        }
    }

    /**
     * Remembers which image row opened the picker, because the activity result itself does not say
     * which row it belongs to; it starts at 0.
     */
    var clickId = 0
    @SingleClick
    override fun onClick(v: View) {
        when(v.id){
            R.id.item_head_change->{
                showPhoto()
                clickId = R.id.item_head_change
            }
            R.id.item_nickname->{
                gotoActivity(UserNameActivity::class.java)
            }
            R.id.item_name->{
                gotoActivity(SetSignatureActivity::class.java)
            }
            R.id.item_background->{
                showPhoto()
                clickId = R.id.item_background
            }
        }

    }
    /**
     * Request code for the crop screen, so its result can be told apart from camera and gallery
     * results that arrive in the same method.
     */
    private val CLIP = 105
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any value other than the avatar row, including the initial 0, takes the background
        // branch.
        if(clickId != R.id.item_head_change){
            // The compressed path is uploaded without cropping and sent as the background field.
            handleCompress(requestCode, resultCode, data) { path, _ ->
                ImageUtils().uploadImage(mContext,path,object : ImageUploadListener{
                    override fun onUploadSuccess(list_image: String) {
                        val maps= HashMap<String,String>(10)
                        maps["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                        maps["background"] = list_image
                        mPresenter.getHttpDataResultEntity(maps,TAG, RequestPath.user_info_edit, UserEntity::class.java,false)
                    }
                    override fun onUploadError(errMsg: String) {
                    }
                })
            }
        }else{
            // Camera and gallery results are both forwarded to the crop screen; its result
            // re-enters this method with requestCode CLIP, so avatar upload happens on a second
            // call.
            handlePic(requestCode, resultCode, data){
                val intent = Intent(mContext, ClipImageActivity::class.java)
                intent.putExtra("path", it)
                startActivityForResult(intent, CLIP)
            }
            handleGallery(requestCode, resultCode, data){
                val intent = Intent(mContext, ClipImageActivity::class.java)
                intent.putExtra("path", it)
                startActivityForResult(intent, CLIP)
            }
            // A null data, such as from a cancelled crop, skips the upload.
            if (requestCode == CLIP && data!=null) {
                val bm =  data.getStringExtra("result_path")
                val file = File(bm)
                //上传裁剪后的头像
                ImageUtils().uploadImage(mContext,file,object : ImageUploadListener{
                    override fun onUploadSuccess(list_image: String) {
                        val maps= HashMap<String,String>(10)
                        maps["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                        maps["avatar"] = list_image
                        mPresenter.getHttpDataResultEntity(maps,TAG, RequestPath.user_info_edit, UserEntity::class.java,false)
                    }
                    override fun onUploadError(errMsg: String) {
                        toast(errMsg)
                    }
                })
            }
        }
    }
}
