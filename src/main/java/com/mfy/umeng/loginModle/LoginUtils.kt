package com.mfy.umeng.loginModle

import android.app.Activity
import com.mfy.umeng.shareModle.KUMShareListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object LoginUtils {
    /** Platform codes of the callers: 4 is WeChat moments, anything else WeChat. */
    private fun media(platform: Int): SHARE_MEDIA = if (platform == 4) SHARE_MEDIA.WEIXIN_CIRCLE else SHARE_MEDIA.WEIXIN

    /**
     * Signs in through the platform and hands the profile to listener.
     */
    @JvmStatic
    fun login(activity: Activity, platform: Int, listener: KUMAuthListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media(platform), listener)
    }

    /**
     * Shares a web link card: title, desc and the icon image, opening url.
     */
    @JvmStatic
    fun shared(activity: Activity, platform: Int, title: String?, desc: String?, icon: String?, url: String?,
               listener: KUMShareListener) {
        val web = UMWeb(url)
        web.title = title
        web.description = desc
        web.thumb = UMImage(activity, icon)
        ShareAction(activity).withMedia(web).setPlatform(media(platform)).setCallback(listener).share()
    }
}
