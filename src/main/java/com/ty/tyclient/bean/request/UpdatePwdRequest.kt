/*
 * Holds a new password together with a phone number and SMS code.
 */
package com.ty.tyclient.bean.request

data class UpdatePwdRequest(
        var password: String = "",
        var phoneNo: String = "",
        var smsCode: String = ""
)
