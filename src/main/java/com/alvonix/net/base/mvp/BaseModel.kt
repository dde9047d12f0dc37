package com.alvonix.net.base.mvp

/**
 * The envelope of every API reply: status_code 0 means success, message is the server's text and
 * data holds the payload (null when the server sends none). timestamp is the server time.
 */
class BaseModel<T : Any>(
        val status_code: Int,
        val message: String,
        val data: T,
        val timestamp: String
)
