/*
 * Bundles password, phone number and SMS code strings, each defaulting to empty.
 */
package com.ty.tyclient.bean.request

data class ResetPwdRequest(var password: String = "", var phoneNo: String = "", var smsCode: String = "")
