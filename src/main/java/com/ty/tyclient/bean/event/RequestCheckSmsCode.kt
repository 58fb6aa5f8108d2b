/*
 * Mutable value holder of three strings, each empty when left out at construction.
 */
package com.ty.tyclient.bean.event

data class RequestCheckSmsCode(
    var phoneNo: String = "",
    var smsType: String = "",
    var verifyCode: String = ""
)
