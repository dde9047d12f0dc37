/*
 * Runs an action only for a logged-in user and otherwise shows one shared "please log in" dialog.
 * checkLogin runs the block when the stored token is non-empty and otherwise calls gotoLogin.
 * gotoLogin builds an AlertDialog for the activity and caches it with that activity in selfDialog
 * and contextTmp. A lifecycle callback clears both when that activity is destroyed, so the next
 * call builds a fresh dialog. Confirming the dialog clears the token, sets the user id to "0",
 * saves the user and opens LoginGoActivity; dialogDismiss hides a visible cached dialog.
 */
package com.ralsatix.shihaoo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.app.Application
import android.os.Bundle
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BasePresenterImp
import com.telrenex.library.BaseApplication
import com.telrenex.library.weight.other.AlertDialog
import com.xiaodaotianxia.seller.db.utils.DbUserManager
import com.ralsatix.shihaoo.login.LoginGoActivity

/**
 * The activity the cached dialog was built for; the lifecycle callback compares it by identity and
 * gotoLogin compares it by equality.
 */
private var contextTmp: Context? = null
var selfDialog: AlertDialog? = null

/**
 * Drops the remembered activity and its dialog once that activity is destroyed.
 */
private val clearOnDestroy = object : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (activity === contextTmp) {
            selfDialog = null
            contextTmp = null
        }
    }
}

/**
 * @param login 已登录执行的方法
 */
 fun Activity.checkLogin(login:()->Unit){
    // The token is looked up through the app's current activity, while the dialog is shown on the
    // receiver activity.
    var activity=MyApplication.getActivity()
    LogUtils.d("activity:${activity?.toString()}")
    LogUtils.d("activity:${activity?.localClassName}")
    if (UserUtils.getInstance(activity).accessToken.isEmpty()) {
        gotoLogin(this)
    } else {
        login()
    }
}

 fun gotoLogin(context: Activity=MyApplication.getActivity()) {
    // A dialog is built when the token is empty and none exists yet or it was built for another
    // activity (one that may have closed); otherwise the existing dialog is shown again.
    if (UserUtils.getInstance(context).accessToken == "" && (context != contextTmp || selfDialog == null)) {
            contextTmp = context
            // Unregistering first keeps the callback registered only once, however many times a
            // dialog is rebuilt.
            context.application.unregisterActivityLifecycleCallbacks(clearOnDestroy)
            context.application.registerActivityLifecycleCallbacks(clearOnDestroy)
            selfDialog = AlertDialog(context)
            selfDialog!!.setTitle("温馨提示")
            selfDialog!!.setMessage("请先登录");
            selfDialog!!.setYesOnclickListener(
                "确定"
            ) {
                val intent = Intent(
                    BaseApplication.getContext(),
                    LoginGoActivity::class.java
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The login screen is started from the app's current activity, which may not be
                // the activity the dialog belongs to.
                MyApplication.getActivity().startActivity(intent);
                UserUtils.getInstance(BaseApplication.getContext()).accessToken = ""
                UserUtils.getInstance(BaseApplication.getContext()).userEntity.id = "0"
                DbUserManager().update(UserUtils.getInstance(BaseApplication.getContext()).userEntity)
                selfDialog?.dismiss()
            }
            selfDialog?.setNoOnclickListener("取消") {
                selfDialog?.dismiss()
            }
    }
    // This runs after either branch, so a dialog already cached for this activity is shown again
    // instead of being rebuilt.
    if (!selfDialog!!.isShowing) {
        selfDialog?.show()
    }
}

fun BasePresenterImp.dialogDismiss(){
    if (selfDialog != null) {
        if (selfDialog?.isShowing == true) {
            // Unlike the dismiss calls in the button handlers, hide keeps selfDialog set, so the
            // next gotoLogin for the same activity shows this same instance again.
            selfDialog?.hide()
        }
    }
}
