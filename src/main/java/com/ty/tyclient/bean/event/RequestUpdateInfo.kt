package com.ty.tyclient.bean.event

/**
 * 更新个人信息
 */
data class RequestUpdateInfo(
    var aliPayAccount: String = "",
    var bankCardNo: String = "",
    var bankName: String = "",
    var weChatAccount: String = ""
)
