package com.ty.tyclient.bean.event

/**
 * 修改密码
 */
data class RequestUpdatePassword(
    var oldPassword: String = "",
    var newPassword: String = ""
)
