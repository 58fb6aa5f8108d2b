/*
 * Adds an AuthenticateBeanBody to a RootResponse; the body defaults to an empty instance.
 */
package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

data class AuthenticateBean(var body:AuthenticateBeanBody = AuthenticateBeanBody()): RootResponse() {

}
