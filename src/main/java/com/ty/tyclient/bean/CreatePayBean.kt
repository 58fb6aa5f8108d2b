/*
 * Wraps a pay-creation body in the shared RootResponse type, with an empty body by default.
 */
package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

data class CreatePayBean(
    var body: CreatePayBeanBody = CreatePayBeanBody()
):RootResponse()
