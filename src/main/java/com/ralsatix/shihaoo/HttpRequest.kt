/*
 * Builds a parameter map of the stored access token and order_id and sends it to the order
 * direct-cancel path through getHttpDataResultList, with the loading dialog turned off.
 */
package com.ralsatix.shihaoo

import com.alvonix.net.base.imp.BasePresenterImp
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath

/**
     * 订单--直接取消订单
     */
    fun BasePresenterImp.orderDirectCancel(order_id: Int) {
        val map: HashMap<String, Any> = HashMap(10)
        map.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        map.put("order_id", order_id)
        getHttpDataResultList(
            map,
            "",
            RequestPath.order_direct_cancel,
            Any::class.java,
            showDialog = false
        )
    }
