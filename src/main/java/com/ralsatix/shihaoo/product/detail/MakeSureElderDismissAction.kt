/*
 * Click callback that casts the shared reference's current element to a Dialog and dismisses it.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class MakeSureElderDismissAction(private val makeDialog: Ref.ObjectRef<*>) : Function1<View, Unit> {

    override fun invoke(it: View) {
        (makeDialog.element as Dialog).dismiss()
    }
}
