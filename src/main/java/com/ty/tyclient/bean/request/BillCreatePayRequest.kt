package com.ty.tyclient.bean.request

import java.io.Serializable

/**
 *  houseDepositId (integer, optional) = 租客押金ID,
 * leaseCostDetailIdList (Array[integer], optional) = 租赁费用ID列表,
 * payType (integer, optional) = 支付方式：0-微信，1-支付宝
 */
data class BillCreatePayRequest(
        var leaseCostDetailIdList: MutableList<Int> = ArrayList(),
        var houseDepositId: Int = 0,
        var payType: Int = 0
) : Serializable
