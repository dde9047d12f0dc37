package com.alvonix.net.utils

import com.lzy.okgo.OkGo
import com.lzy.okgo.request.PostRequest
import java.io.File

object HttpUtils {
    /**
     * A POST tagged with tag. File values go as file parts, every other value as a form field
     * holding its toString(); null values are left out.
     */
    @JvmStatic
    fun HttpPost(url: String, tag: String, params: Map<String, Any?>): PostRequest<String> {
        val request = OkGo.post<String>(url).tag(tag)
        for ((key, value) in params) {
            when (value) {
                null -> {}
                is File -> request.params(key, value)
                else -> request.params(key, value.toString())
            }
        }
        return request
    }
}
