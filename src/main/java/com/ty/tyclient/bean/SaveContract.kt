package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/**
 * 填写协议的返回: the new contract's number and the link of its page.
 */
data class SaveContract(
    var body: BodyBean = BodyBean()
) : RootResponse() {

    data class BodyBean(
        var applyNo: String = "",
        var applyViewLink: String = ""
    )
}
