/*
 * Holds one deposit record as a mutable data class covering member, house, company, store and
 * payment status, plus a select flag.
 */
package com.ty.tyclient.bean

/**
 * Every property defaults to zero, an empty string or false, so the class can be built with no
 * arguments; equals, hashCode and copy include select too.
 */
data class DepositListBeanRow(
    var accountNo: Int = 0,
    var amount: Double = 0.0,
    var breakContractStatus: Int = 0,
    var budgetWay: Int = 0,
    var clientType: Int = 0,
    var companyId: Int = 0,
    var companyName: String = "",
    var createTime: String = "",    //时间
    var createUser: String = "",
    var createUserName: String = "",
    var deductStatus: Int = 0,
    var depositIncomeNo: String = "",    //编号
    var houseAddress: String = "",
    var housePlanId: Int = 0,
    var id: Int = 0,
    var masterBroker: String = "",
    var memberId: Int = 0,
    var memberIdentity: String = "",
    var memberName: String = "",
    var memberPhoneNo: String = "",
    var payStatus: Int = 0,
    var roomType: Int = 0,
    var storeId: String = "",
    var storeName: String = "",
    var updateTime: String = "",
    var updateUser: String = "",
    var select: Boolean = false,
    var updateUserName: String = "",
)
