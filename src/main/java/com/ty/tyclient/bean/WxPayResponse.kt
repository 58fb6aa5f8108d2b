/*
 * Holds a payment order response in mutable properties, each defaulting to empty, zero or a new
 * PayUri, so a no-argument constructor exists.
 */
package com.ty.tyclient.bean

/**
 * copy() is shallow, so a copied instance shares the same payUri object with the original.
 */
data class WxPayResponse(
    var appId: String = "",
    var mchId: String = "",
    var mwebUrl: String = "",
    var nonceStr: String = "",
    var orderAmount: Int = 0,
    var orderId: String = "",
    var outTradeNo: String = "",
    var partnerId: String = "",
    var paySign: String = "",
    var payUri: PayUri = PayUri(),
    var prePayId: String = "",
    var prePayParams: String = "",
    var signType: String = "",
    var timeStamp: String = "",
    var totalAmount: Int = 0
)
