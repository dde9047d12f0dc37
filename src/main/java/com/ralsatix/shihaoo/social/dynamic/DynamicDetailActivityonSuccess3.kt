/*
 * Dismisses the menu dialog held in the shared reference, then asks for confirmation, and only
 * calls getDynamicDelete for this dynamic if the user confirms.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.app.Dialog
import android.view.View
import com.telrenex.library.kotlin.showDialog
import kotlin.jvm.internal.Ref

internal class DynamicDetailActivityonSuccess3(@JvmField internal val activity: DynamicDetailActivity,
                                               @JvmField internal val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.element.dismiss()
        activity.mContext.showDialog("是否确认删除该动态？") {
            activity.getDynamicDelete(activity.dynamic_id)
        }
    }
}
