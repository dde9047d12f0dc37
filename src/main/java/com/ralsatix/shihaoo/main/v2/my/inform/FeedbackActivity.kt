/*
 * Sends the trimmed feedback text, together with the stored access token, to the feedback endpoint
 * through the presenter, and closes the screen once the presenter reports success.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.widget.Button
import android.widget.EditText
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils

class FeedbackActivity : BaseMvpActivityImp() {

    override fun setView() {
        setWhiteTitle("意见反馈")

        // The request map holds only the token and the trimmed text; an empty text is sent as it
        // is, since nothing here checks it.
        findViewById<Button>(R.id.submit_btn).clickDelay {
            val map = HashMap<String, Any?>(5)
            var userUtils = UserUtils.getInstance(BaseApplication.getContext())

            map["token"] = userUtils.accessToken
            map["content"] = findViewById<EditText>(R.id.edit_tx).getTextTrim()
            mPresenter.getHttpDataResultEntity(
                map,
                TAG,
                RequestPath.feedback,
                Any::class.java
            )
        }
    }

    override fun getHttpData() {

    }

    /**
     * Any success callback closes the screen, whatever url it carries.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        finish()
    }

    override fun setContentView(): Int {
        return R.layout.activity_feedback
    }
}
