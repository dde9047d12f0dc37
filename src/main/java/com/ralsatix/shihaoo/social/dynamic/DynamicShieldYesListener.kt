/*
 * Sends the shield request for the current post when the confirmation's positive button is
 * pressed, passing the detail activity's token, presenter and tag.
 */
package com.ralsatix.shihaoo.social.dynamic

import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.UserUtils

class DynamicShieldYesListener(private val menuListener: ShowBottomMenuListener) :AlertDialog.onYesOnclickListener{
    override fun onYesClick(s: String?) {
        val map = HashMap<String, Any>(10)
        map["token"]=UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["dynamic_id"]=menuListener.activity.dynamic_id
        // Unlike the block request, the result type passed here is String rather than Any.
        menuListener.activity.mPresenter.getHttpDataResultList(map,menuListener.activity.TAG, RequestPath.dynamic_shield,String::class.java)
    }
}
