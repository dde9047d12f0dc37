package com.mfy.umeng.loginModle

import java.io.Serializable

/**
 * The WeChat profile returned by a sign-in.
 */
class UmengBean(
        var openid: String = "",
        var unionid: String = "",
        var iconurl: String = "",
        var name: String = ""
) : Serializable
