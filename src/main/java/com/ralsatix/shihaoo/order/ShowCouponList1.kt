/*
 * Click handler that dismisses the coupon dialog, ignoring which view fired it.
 */
package com.ralsatix.shihaoo.order

import android.app.Dialog
import android.view.View

internal class ShowCouponList1(private val dialog: Dialog):(View) -> Unit{
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
