/*
 * Shows a four-page swipeable guide and opens MainActivityV3 when the user taps enter or skip.
 * onCreate sets the layout before the banner is looked up, wires the enter and skip buttons, fills
 * the banner with the guide images, and then writes default beauty settings to preferences.
 * setListener also stores a marker under "onlyFirstLoadNew" in a second preference store.
 * checkLogin is reached only through the banner's enter or skip callback.
 */
package com.ralsatix.shihaoo.login.welcome

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGALocalImageSize
import com.aliyun.demo.recorder.util.SharedPreferenceUtils
import com.aliyun.svideo.base.widget.beauty.enums.BeautyMode
import com.telrenex.library.kotlin.fullScreenNoBar
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.MainActivityV3

class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        fullScreenNoBar()
        setListener()
        processLogic()
        // These run on every launch, so they reset the skin, normal-face and face levels to 3 and
        // the mode to Normal, replacing any values saved earlier.
        SharedPreferenceUtils.setBeautySkinLevel(this, 3)
        SharedPreferenceUtils.setBeautyNormalFaceLevel(this, 3)
        SharedPreferenceUtils.setBeautyFaceLevel(this, 3)
        SharedPreferenceUtils.setBeautyMode(this, BeautyMode.Normal)
    }

    private fun setListener() {
        // Both the enter button and the skip text go through the same callback, so either one
        // leaves the guide.
        findViewById<BGABanner>(R.id.banner_guide_background)?.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, object : BGABanner.GuideDelegate {
            override fun onClickEnterOrSkip() {
                checkLogin()
            }
        })
        com.telrenex.library.tool.SharedPreferenceUtils.getInstance().putString("onlyFirstLoadNew", "is Not First.")
    }

    private fun checkLogin() {
        // Both branches open MainActivityV3 and finish, so an empty access token does not stop
        // entry.
        if (!TextUtils.isEmpty(UserUtils.getInstance(applicationContext).accessToken)) {
            startActivity(Intent(this@WelcomeActivity, MainActivityV3::class.java))
            finish()
        } else {
            //取消强制登录
            startActivity(Intent(this, MainActivityV3::class.java))
            finish()
        }

    }

    private fun processLogic() {
        val localImageSize = BGALocalImageSize(720, 1280, 320f, 640f)
        // Auto-play is off, so the user moves through the guide pages by swiping.
        findViewById<BGABanner>(R.id.banner_guide_background)!!.setAutoPlayAble(false)
        findViewById<BGABanner>(R.id.banner_guide_background).setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.uoko_guide_01,R.drawable.uoko_guide_02,R.drawable.uoko_guide_03,R.drawable.uoko_guide_04)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and sets the banner background to white.
        findViewById<BGABanner>(R.id.banner_guide_background)!!.setBackgroundResource(android.R.color.white)
    }

}
