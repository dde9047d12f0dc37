/*
 * Wires the message tab's two entries to their screens. Each tap goes through open(), which hands
 * the start to checkLogin on the hosting activity.
 */
package com.ralsatix.shihaoo.main.v2

import android.content.Intent
import android.view.View
import com.alvonix.net.base.base.BaseFragment
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.main.v2.message.bind.BindActivity
import com.ralsatix.shihaoo.main.v2.message.order.OrderActivity

/**
 * 主页面--消息 (v2): opens the service reminders and the bind notifications. Both need a login.
 */
class MessageFragment : BaseFragment() {

    override fun setContentView(): Int = R.layout.app_fragment_message

    override fun initView(rootView: View) {
        rootView.findViewById<View>(R.id.tv_message_service).setOnClickListener { open(OrderActivity::class.java) }
        rootView.findViewById<View>(R.id.tv_message_bind).setOnClickListener { open(BindActivity::class.java) }
    }

    /**
     * Does nothing when the fragment is detached, since activity is null then; the activity starts
     * only if checkLogin runs the lambda.
     */
    private fun open(target: Class<*>) {
        activity?.checkLogin {
            startActivity(Intent(mContext, target))
        }
    }
}
