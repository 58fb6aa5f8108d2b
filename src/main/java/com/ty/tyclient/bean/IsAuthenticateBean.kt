/*
 * Wraps a Boolean body in the RootResponse type, defaulting to false.
 */
package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

data class IsAuthenticateBean(
    var body: Boolean = false
) : RootResponse()
