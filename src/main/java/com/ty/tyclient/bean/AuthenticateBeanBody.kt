/*
 * Carries a single start URL string for authentication, empty by default.
 */
package com.ty.tyclient.bean

data class AuthenticateBeanBody(var startAuthUrl:String = "")
