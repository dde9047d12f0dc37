/*
 * Shows a short toast with a fixed text when a share succeeds, fails or is cancelled, but only if
 * built with showToast true; the start of a share shows nothing.
 */
package com.mfy.umeng.shareModle

import android.widget.Toast
import com.alvonix.library.kotlin.mContext
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Share callbacks; when showToast is true the result is toasted.
 */
open class KUMShareListener(private val showToast: Boolean) : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) = show("分享成功")

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) = show("分享失败")

    override fun onCancel(platform: SHARE_MEDIA?) = show("分享取消")

    private fun show(text: String) {
        if (showToast) Toast.makeText(mContext(), text, Toast.LENGTH_SHORT).show()
    }
}
