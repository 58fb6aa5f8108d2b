package com.ty.tyclient.bean.request

/**
 * By default startFrom is 2, the owner case, and replacePhoneNo is false.
 */
data class AuthenticateRequest(
        var address: String = "", //	地址
        var idNo: String = "", // 身份证
        var identityBackPhoto: String = "", // 反面
        var identityFrontPhoto: String = "", // 正面
        var name: String = "", // 名字
        var replacePhoneNo: Boolean = false, // 替换手机认证
        var startFrom: Int = 2 // 1-租客，  2-业主，  3-二手房业主，  4-二手房
)
