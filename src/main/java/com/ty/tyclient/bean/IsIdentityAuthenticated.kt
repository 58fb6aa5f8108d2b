package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/*
 * 功能:身份认证查询
 */
data class IsIdentityAuthenticated(
    var body: Boolean = false
) : RootResponse()
