package com.ty.tyclient.bean.event

/**
 * 更改绑定手机
 */
data class RequestUpdatePhone(
    var phoneNo: String = "",
    var newPhoneNo: String = "",
    var password: String = "",
    var smsCode: String = ""
)
