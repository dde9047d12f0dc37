/*
 * Closes the supplied dialog when its negative button is pressed, sending no request.
 */
package com.ralsatix.shihaoo.social.dynamic

import com.telrenex.library.weight.other.AlertDialog

class DynamicShieldNoListener(private val selfDialog: AlertDialog) :AlertDialog.onNoOnclickListener{
    override fun onNoClick() {
        selfDialog.dismiss()
    }
}
