/*
 * Confirm handler for the quantity dialog. It writes activity.num into the page's count label and
 * then dismisses the dialog.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.ralsatix.shihaoo.R

class ProductDetailActivityNewOnClick5(private val activity:ProductDetailActivityNew,private val dialog:Dialog):Function1<View,Unit>{
    override fun invoke(view: View) {
        val count = activity.findViewById(R.id.count) as TextView
        count.text = "数量，" + activity.num + "件"
        dialog.dismiss()
    }
}
