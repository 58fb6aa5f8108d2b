/*
 * Pairs an image URL string with an integer isCompress value, defaulting to empty and 0.
 */
package com.ty.tyclient.bean.request

data class RequestOcrIdentityBean(
    var imgHttpUrl: String = "",
    var isCompress: Int = 0
)
