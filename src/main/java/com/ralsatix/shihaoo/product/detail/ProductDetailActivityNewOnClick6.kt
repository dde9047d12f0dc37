/*
 * Dismiss listener that refreshes the page's count label from activity.num, so the label matches
 * the chosen quantity however the dialog closes.
 */
package com.ralsatix.shihaoo.product.detail

import android.content.DialogInterface
import android.widget.TextView
import com.ralsatix.shihaoo.R

class ProductDetailActivityNewOnClick6(private val activity:ProductDetailActivityNew):DialogInterface.OnDismissListener{
    override fun onDismiss(di: DialogInterface) {
        val count = activity.findViewById(R.id.count) as TextView
        count.text = "数量，" + activity.num + "件"
    }
}
