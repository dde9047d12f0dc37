/*
 * Shows a contact screen whose rows either open the feedback form or copy their right-hand text to
 * the system clipboard. setView wires all four rows to the single onClick, which dispatches on the
 * view id. The first row also opens the dialer with that text, but only inside the block handed to
 * requestPermissionK with request code 107. onActivityResult checks that same code to confirm the
 * grant, so both places must keep 107 and the same permission list.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.alvonix.library.kotlin.requestPermissionK
import com.alvonix.library.kotlin.resultsPermissionK
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.base.BaseActivity
import com.telrenex.library.kotlin.getMyAppContext
import com.telrenex.library.weight.SettingItem2
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R

/**
 * 联系我们
 */
class ContactActivity : BaseActivity(), View.OnClickListener {


    @SingleClick
    override fun onClick(v: View) {
        // The clipboard is looked up from the application context on every click, including
        // feedback clicks that never use it.
        val mClipboardManager = getMyAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager //获取系统剪贴板
        when (v.id) {
            R.id.item_freeback ->
                gotoActivity(FeedbackActivity::class.java)

            R.id.title1 -> {
                // The copy, dial and toast run only in the callback passed with code 107, so this
                // row does nothing until that callback fires.
                requestPermissionK(107, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                    val comment = findViewById<SettingItem2>(R.id.title1)
                    //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    val clipData = ClipData.newPlainText(null, comment.rightText)
                    //把数据集设置（复制）到剪贴板
                    mClipboardManager.setPrimaryClip(clipData)

                    //打电话
                    val comment1 = findViewById<SettingItem2>(R.id.title1)
                    // The row text is joined unchanged into a tel URI, so a rightText of "400 123"
                    // becomes "tel:400 123"; ACTION_DIAL only opens the dialer with that number
                    // filled in and does not place the call.
                    val data = Uri.parse("tel:" + comment1.rightText)
                    startActivity(Intent(Intent.ACTION_DIAL, data))

                    //复制到剪切板提示
                    toast("已复制到粘贴板")
                }
            }

            R.id.title2 -> {
                val comment = findViewById<SettingItem2>(R.id.title2)
                //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                val clipData = ClipData.newPlainText(null, comment.rightText)
                //把数据集设置（复制）到剪贴板
                mClipboardManager.setPrimaryClip(clipData)
                //复制到剪切板提示
                toast("已复制到粘贴板")

            }
            R.id.title3 -> {
                val comment = findViewById<SettingItem2>(R.id.title3)
                //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                val clipData = ClipData.newPlainText(null, comment.rightText)
                //把数据集设置（复制）到剪贴板
                mClipboardManager.setPrimaryClip(clipData)

                //复制到剪切板提示
                toast("已复制到粘贴板")
            }

        }
    }



    override fun setView() {
        setWhiteTitle("联系我们")

        // All four rows share this activity as their listener, so any new row also needs a branch
        // in onClick's when, or its clicks are ignored.
        findViewById<SettingItem2>(R.id.title1).setOnClickListener(this)
        findViewById<SettingItem2>(R.id.title2).setOnClickListener(this)
        findViewById<SettingItem2>(R.id.title3).setOnClickListener(this)
        findViewById<SettingItem2>(R.id.item_freeback).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches on the same code 107 and permission used in onClick; afterwards the user must
        // tap the first row again, as the toast asks.
        resultsPermissionK(requestCode, 107, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
            toast("权限授予成功，请继续操作")
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_contact
    }

}
