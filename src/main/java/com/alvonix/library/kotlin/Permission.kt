/*
 * Two Activity extensions wrap EasyPermission so a caller can run an action only once every listed
 * permission is granted. requestPermissionK runs the action at once when all permissions are
 * already held; otherwise it starts a request whose result object shows a toast, a hint dialog or
 * the app details page. Its own callbacks never invoke permissionSuccess, so the action after a
 * fresh grant comes from resultsPermissionK. That function should be called from the activity's
 * permission-result path with the same request code.
 */
package com.alvonix.library.kotlin

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent

import com.telrenex.library.weight.date.DialogProjectUtils
import com.ralsatix.flydialog_lib.dialog.listener.OnBtnClickL
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult

/**
 * 封装的权限的方法，简化开发
 */
fun Activity.requestPermissionK(
        requestCode: Int
        , permissions: Array<String>
        , permissionSuccess: () -> Unit) {
    // Declared before it is built so the anonymous result object can reach it; it is assigned
    // before requestPermission runs, so the later !! finds it set.
    var easyPermission: EasyPermission? = null
    if (EasyPermission.build().hasPermission(this, *permissions)) {
        permissionSuccess()
    } else {
        easyPermission = EasyPermission.build()
                .mRequestCode(requestCode)
                .mContext(this)
                .mPerms(*permissions)
                .mResult(object : EasyPermissionResult() {
                    // Returns true after sending the user to the app details page.
                    override fun onDismissAsk(requestCode: Int, permissions: MutableList<String>): Boolean {
                        easyPermission!!.openAppDetails(this@requestPermissionK, "必须获取权限才能继续接下来的操作。")
                        return true
                    }

                    override fun onPermissionsAccess(requestCode: Int) {
                        super.onPermissionsAccess(requestCode)
                        // Only a toast here; permissionSuccess is left to resultsPermissionK.
                        toast("权限授予成功，请继续操作")
                    }

                    override fun onPermissionsDismiss(requestCode: Int, deniedPermissions: MutableList<String>) {
                        super.onPermissionsDismiss(requestCode, deniedPermissions)

                        DialogProjectUtils().showHintDialog(this@requestPermissionK, "必须获取权限才能继续接下来的操作。").apply {
                            setOnBtnClickL(object : OnBtnClickL {
                                override fun onBtnClick() {
                                    this@apply.dismiss()
                                }
                            })
                            setOnKeyListener(object : DialogInterface.OnKeyListener {
                                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                                    // Back dismisses the dialog and finishes the activity, yet
                                    // returns false, so the key event is not consumed.
                                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialog!!.dismiss()
                                        this@requestPermissionK.finish()
                                    }
                                    return false
                                }
                            })
                        }
                    }
                })
        easyPermission.requestPermission()
    }
}

fun Activity.resultsPermissionK(
        requestCode: Int
        , myRequestCode: Int
        , permissions: Array<String>
        , permissionSuccess: () -> Unit) {
    // Results for other request codes are ignored, so one activity can share its result callback
    // among several requests.
    if (requestCode == myRequestCode) {
        if (EasyPermission.build().hasPermission(this, *permissions)) {
            permissionSuccess()
        } else {
            EasyPermission.build().openAppDetails(this, "必须获取权限才能继续接下来的操作。")
        }
    }
}
