package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/**
 * Reply of login and of the password and phone calls; after a login, body.token goes into the
 * token header of every later request.
 */
data class LoginBean(
    var body: LoginBodyBean = LoginBodyBean()
) : RootResponse() {

    data class LoginBodyBean(var token: String = "")
}
