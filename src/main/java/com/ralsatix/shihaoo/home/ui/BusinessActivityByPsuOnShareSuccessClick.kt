/*
 * Click listener that closes the Dialog read from a shared Ref.ObjectRef at click time; the
 * element must then be a Dialog.
 */
package com.ralsatix.shihaoo.home.ui

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

internal class BusinessActivityByPsuOnShareSuccessClick(private val dialog: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        (dialog.element as Dialog).dismiss()
    }
}
