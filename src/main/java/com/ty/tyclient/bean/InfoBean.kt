package com.ty.tyclient.bean

import com.google.gson.annotations.SerializedName
import com.zenrofen.lib_common.base.RootResponse

/**
 * 个人信息. MeFragment keeps it as JSON in the "info" preference, where the booking and follow
 * screens read memberId, name and phoneNo back.
 */
data class InfoBean(
    var body: InfoBodyBean = InfoBodyBean()
) : RootResponse() {

    data class InfoBodyBean(
        var memberId: Int = 0,
        var name: String = "",
        var phoneNo: String = "",
        var identity: String = "",//身份证号
        @SerializedName("isAuthentication")
        var isIsAuthentication: Boolean = false,//是否实名认证
        var aliPayAccount: String = "",
        var bankCardNo: String = "",
        var bankName: String = "",
        var weChatAccount: String = ""
    )
}
