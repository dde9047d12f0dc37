/*
 * Click listener that dismisses the Dialog held in a shared Ref.ObjectRef, reading the element at
 * click time rather than when the listener is built.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class ProductDetailActivityNewOnShareSuccess1(private val dialogRef:Ref.ObjectRef<*>):View.OnClickListener{
    override fun onClick(v: View) {
        (dialogRef.element as Dialog).dismiss()
    }
}
