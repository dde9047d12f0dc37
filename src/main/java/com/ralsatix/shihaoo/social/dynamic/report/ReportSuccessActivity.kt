/*
 * Confirms a submitted report and closes itself when the finish button is tapped or after a
 * four-second timer, whichever comes first.
 */
package com.ralsatix.shihaoo.social.dynamic.report

import android.widget.TextView

import com.alvonix.library.kotlin.clickDelay
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.ralsatix.shihaoo.R

import java.util.Timer
import java.util.TimerTask

class ReportSuccessActivity :BaseMvpActivityImp(){
    private var timer: Timer? = null

    override fun setContentView(): Int {
        return R.layout.activity_report_success
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
    }

    override fun setView() {
        setWhiteTitle("作品举报")
        findViewById<TextView>(R.id.bt_finish).clickDelay {
            finish()
        }
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                finish()
            }
        }, 4000)
    }

    override fun onDestroy() {
        // Cancelling here stops a timer task that has not yet run from calling finish after the
        // activity is destroyed.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

}
