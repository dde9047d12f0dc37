/*
 * Closes the dialog held in the shared reference, reading it at click time, not at creation.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DynamicDetailActivityonSuccess1(@JvmField internal val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.element.dismiss()
    }
}
