/*
 * Turns a choice from the detail screen's bottom action sheet into an action. Option 1 opens the
 * report screen for the current post. Options 2 and 3 each build a confirmation dialog whose
 * buttons are wired to the matching yes and no listeners. The yes listeners get this object so
 * they can reach the activity's ids and presenter, while the no listeners only get the dialog so
 * they can close it.
 */
package com.ralsatix.shihaoo.social.dynamic

import com.telrenex.library.weight.other.ActionSheetDialog
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.social.dynamic.report.ReportActivity

import org.jetbrains.anko.startActivity

class ShowBottomMenuListener(val activity:DynamicDetailActivity) :ActionSheetDialog.OnSheetItemClickListener {
    // 1: report, 2: fewer recommendations of this kind, 3: block the author
    override fun onClick(which: Int) {
        when (which) {
            // The extra key "id" must match what ReportActivity.receiveData reads; any other value
            // of which does nothing.
            1 -> activity.startActivity<ReportActivity>("id" to activity.dynamic_id)
            2 -> {
                val dialog = AlertDialog(activity)
                dialog.setTitle("温馨提示")
                dialog.setMessage("是否确认减少此类视频的推荐？")
                dialog.setYesOnclickListener("确定", DynamicShieldYesListener(this))
                dialog.setNoOnclickListener("取消", DynamicShieldNoListener(dialog))
                dialog.show()
            }
            3 -> {
                val dialog = AlertDialog(activity)
                dialog.setTitle("温馨提示")
                dialog.setMessage("是否确认将该用户加入黑名单？")
                dialog.setYesOnclickListener("确定", BlockUserYesListener(this))
                dialog.setNoOnclickListener("取消", BlockUserNoListener(dialog))
                dialog.show()
            }
        }
    }
}
