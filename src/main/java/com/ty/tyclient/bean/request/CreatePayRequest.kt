package com.ty.tyclient.bean.request

import java.io.Serializable

/**
 * 创建交易id
 */
data class CreatePayRequest(var houseDepositIdList: ArrayList<Int> = ArrayList(), var payType: Int = 0) : Serializable
