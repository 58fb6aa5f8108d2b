package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/*
 * 功能:出租单查询
 */
data class LeaseBean(
    var body: List<LeaseBeanBody> = emptyList()
)  : RootResponse()
