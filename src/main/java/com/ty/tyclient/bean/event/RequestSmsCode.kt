package com.ty.tyclient.bean.event

/**
 * 请求验证码
 */
data class RequestSmsCode(
    var phoneNo:String = "",
    var smsType:String = ""
)
