/*
 * Pairs an AliPayResponse with a WxPayResponse, each a fresh instance by default.
 */
package com.ty.tyclient.bean

data class CreatePayBeanBody(
    var aliPayResponse: AliPayResponse = AliPayResponse(),
    var wxPayResponse: WxPayResponse = WxPayResponse()
)
