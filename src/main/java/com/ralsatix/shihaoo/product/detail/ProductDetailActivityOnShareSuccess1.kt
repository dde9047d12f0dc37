/*
 * Dismisses the dialog held in a Ref.ObjectRef, reading the ref only at click time. The cast
 * throws if the element is not a Dialog.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class ProductDetailActivityOnShareSuccess1(private val dialog: Ref.ObjectRef<*>) : View.OnClickListener {
  override fun onClick(it: View) {
    (dialog.element as Dialog).dismiss()
  }
}
