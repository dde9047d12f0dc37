/*
 * Shows the about screen with two buttons: one starts an update check and one opens the agreement
 * page in BannerPageActivity. It sends no requests of its own, so onSuccess has nothing to handle.
 */
package com.ralsatix.shihaoo.main.v3.message

import android.content.Intent
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.Constants
import com.telrenex.library.tool.UpdateUtils
import com.ralsatix.shihaoo.R
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseMvpActivityImp() {

    override fun onSuccess(model: BaseModel<*>, url: String) {

    }

    override fun setView() {
        setWhiteTitle("关于我们")
        bt_update.clickDelay {
            // The shared flag is set to true before the update check starts, and nothing here
            // resets it.
            Constants.CHECK_FORM_ABOUT = true
            UpdateUtils().updateDiy(this)
        }
        bt_agreement.clickDelay {
            // The page address is passed under the "url" extra.
            val intent = Intent(this, BannerPageActivity::class.java)
            intent.putExtra("url", "https://h5app.example/app/agreement.html")
            startActivity(intent)
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_about
    }
}
