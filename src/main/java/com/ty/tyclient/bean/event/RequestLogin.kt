package com.ty.tyclient.bean.event

/**
 * Three mutable strings defaulting to empty, so callers can name only those they set.
 */
data class RequestLogin(
    var password: String = "",
    var smsCode: String = "",
    var userIdentity: String = ""
)
