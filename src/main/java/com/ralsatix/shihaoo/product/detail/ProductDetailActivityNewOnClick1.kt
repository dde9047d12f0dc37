/*
 * Sends a follow request for the current goods item. It builds a map with the user's access token
 * and the activity's id_2, then passes it to the presenter with the GOODS_FOLLOW_V6 path and
 * FollowBean as the result type.
 */
package com.ralsatix.shihaoo.product.detail

import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.product.detail.entity.FollowBean

class ProductDetailActivityNewOnClick1(private val activity:ProductDetailActivityNew):Function0<Unit>{
    override fun invoke() {
        val map = HashMap<String, String>(10)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val token = userUtils.accessToken
        map["token"] = token
        // id_2 must already be set, because the !! throws on null.
        map["id"] = activity.id_2!!
        activity.mPresenter.getHttpDataResultEntity(
            map,
            activity.TAG,
            RequestPath.GOODS_FOLLOW_V6,
            FollowBean::class.java,
            true
        )
    }

}
