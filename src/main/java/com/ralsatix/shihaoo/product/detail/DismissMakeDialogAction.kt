/*
 * Closes the dialog held in the shared Ref.ObjectRef when a view invokes this handler, typically
 * on click.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 *
 * des: 关闭确认对话框
 */
class DismissMakeDialogAction(val makeDialog: Ref.ObjectRef<Dialog>): Function1<View, Unit> {
    override fun invoke(view: View) {
        makeDialog.element.dismiss()
    }
}
