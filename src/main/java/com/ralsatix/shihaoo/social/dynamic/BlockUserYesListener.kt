/*
 * Sends a block request for the detail screen's user when the confirmation's positive button is
 * pressed, using that screen's presenter and tag.
 */
package com.ralsatix.shihaoo.social.dynamic

import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.UserUtils

class BlockUserYesListener(private val menuListener: ShowBottomMenuListener) :AlertDialog.onYesOnclickListener {
    override fun onYesClick(s: String?) {
        val map = HashMap<String, Any>(10)
        map["token"]=UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // The user id is read from the activity at click time, not when the listener is created.
        map["block_user_id"]=menuListener.activity.user_id
        menuListener.activity.mPresenter.getHttpDataResultList(map,menuListener.activity.TAG, RequestPath.user_block,Any::class.java)
    }
}
