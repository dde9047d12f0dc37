/*
 * Runs the app's main screen as a bottom bar of four tabs, each built from a parallel array that
 * receiveData fills. setView reads those arrays, so receiveData must run before it. setView also
 * registers a push alias from the stored id and, when IM is enabled, logs into messaging with
 * stored credentials. MainServer is started in onResume and stopped in onStop and on exit. Two
 * back presses within two seconds finish the activity and end the process.
 */
package com.ralsatix.shihaoo.main.v2

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.bumptech.glide.Glide
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.base.BaseActivity
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.tool.SharedPreferenceUtils
import com.telrenex.library.weight.MyFragmentTabHost
import com.ralsatix.shihaoo.R
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity() {

    private var isExit = false
    lateinit var fragmentTabHost : MyFragmentTabHost
    /**
     * Titles, tab classes and icon selectors are parallel arrays: index i in each describes the
     * same tab, so they must keep the same length and order.
     */
    private var mTextTitle: Array<String>? = null
    private var mFragmentArray: Array<Class<*>>? = null
    private var mDrawableSelector: IntArray? = null
    override fun receiveData() {
        mTextTitle = arrayOf("首页", "购物车", "消息", "我的")
        mDrawableSelector = intArrayOf(R.drawable.home_first_selector, R.drawable.home_shopping_selector, R.drawable.home_message_selector, R.drawable.home_my_selector)
        mFragmentArray = arrayOf(HomeFragment::class.java, CartActivity::class.java,MessageFragment::class.java, MyFragment::class.java)
    }

    /**
     * When an intent reaches this existing instance, its "tab" extra picks the tab to show; if the
     * extra is missing, the first tab is shown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val intExtra = intent.getIntExtra("tab", 0)
        fragmentTabHost.currentTab = intExtra
    }

    override fun setView() {
        fullScreenNoTitle()
        fragmentTabHost = findViewById(android.R.id.tabhost)
        fragmentTabHost.setup(this, supportFragmentManager, R.id.mLayoutContent)
        for (i in mTextTitle!!.indices) {
            val spec = fragmentTabHost.newTabSpec(mTextTitle!![i]).setIndicator(getView(i))
            fragmentTabHost.addTab(spec, mFragmentArray!![i], null)
        }
        fragmentTabHost.currentTab = 0
        val jg_username = SharedPreferenceUtils.getInstance().getString("jg_username")
        val jg_password = SharedPreferenceUtils.getInstance().getString("jg_password")
        val id = SharedPreferenceUtils.getInstance().getString("id")
        LogUtils.e(jg_username)
        LogUtils.e(id)
        // The stored id must parse as an Int, because it is passed both as the alias sequence
        // number and as the alias itself.
        if (id.isNotEmpty()) {
            JPushInterface.setAlias(this, id.toInt(), id)
        }

        // Login is tried only when both stored credentials are non-empty and Constants.IM_USABLE
        // is true; the callback ignores the result.
        if (jg_password.isNotEmpty() && jg_username.isNotEmpty()) {
            if (Constants.IM_USABLE)

                JMessageClient.login(jg_username, jg_password, object : BasicCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String) {
                    }
                })

        }

    }

    override fun onStop() {
        super.onStop()
        Glide.get(this).clearMemory()
        stopService(Intent(BaseApplication.getContext(), MainServer::class.java))
    }

    /**
     * Set only while building the tab at index 2, which uses the center layout; otherwise it stays
     * null.
     */
    var order : TextView ?= null
    /**
     * 获得tab显示的View
     */
    private fun getView(i: Int): View {
        val view : View
        // Index 2 gets its own layout, which holds the order view. Both layouts must still contain
        // mImageIcon and mTextTitle, because they are looked up below.
        if(i == 2){
             view = View.inflate(this, R.layout.tab_bottom_menu_center, null)
            order = view.findViewById(R.id.order)
        }else{
             view = View.inflate(this, R.layout.tab_bottom_menu, null)

        }
        val mImageIcon = view.findViewById<ImageView>(R.id.mImageIcon)
        val mTextTitle = view.findViewById<TextView>(R.id.mTextTitle)
        mImageIcon.setImageResource(mDrawableSelector!![i])
        mTextTitle.text = this.mTextTitle!![i]
        return view
    }

    /**
     * 点击两次关闭
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            exitBy2Click()
        return false
    }

    /**
     * isExit is the only state kept between presses: the first press sets it, and a Timer task on
     * a background thread clears it after 2000 ms. For example, presses at 0 ms and 1500 ms exit,
     * while presses at 0 ms and 2500 ms only show the toast twice.
     */
    private fun exitBy2Click() {
        if (!isExit) {
            isExit = true
            Toast.makeText(applicationContext, "再次点击退出程序", Toast.LENGTH_SHORT).show()
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    isExit = false
                }
            }, 2000)
        } else {
            finish()
            stopService(Intent(BaseApplication.getContext(), MainServer::class.java))
            System.exit(0)
        }
    }

    override fun setImmersion(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        startService(Intent(BaseApplication.getContext(), MainServer::class.java))
    }

    override fun setContentView(): Int {
        return R.layout.activity_main
    }
}
