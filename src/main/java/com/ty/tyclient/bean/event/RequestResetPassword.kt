/*
 * Carries the phone number and SMS code for a password reset request.
 */
package com.ty.tyclient.bean.event

data class RequestResetPassword(
    var phoneNo: String = "",
    var smsCode: String = ""
)
