/*
 * Callback contract a view implements: success with a BaseModel, error text or parse failure, each
 * tagged with the request url.
 */
package com.alvonix.net.base.port

import com.alvonix.net.base.mvp.BaseModel

/**
 *   @describe 回调类型
 *
 */
interface BaseViewImp: BaseView {


    override fun showDialog()
    override fun dismissDialog()

    fun onSuccess(model: BaseModel<*>, url: String)
    fun onError(str: String?, url: String)
    fun parseError(url: String)

    fun notLogin()
}
