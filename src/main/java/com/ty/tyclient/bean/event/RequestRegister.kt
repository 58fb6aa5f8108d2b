/*
 * Carries the phone number, password and SMS code for registering an account.
 */
package com.ty.tyclient.bean.event

data class RequestRegister (
    var phoneNo:String = "",
    var password:String = "",
    var smsCode:String = ""
)
