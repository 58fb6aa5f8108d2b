package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/*
 * 功能:请求的数据
 */
data class OcrIdentityBean(
    var body: OcrIdentityBody = OcrIdentityBody()
)  : RootResponse()
