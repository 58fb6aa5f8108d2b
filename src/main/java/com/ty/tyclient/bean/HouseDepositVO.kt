/*
 * Carries one house deposit record: member, company, store, house and payment details, with status
 * and type codes kept as plain Int values and times kept as String.
 */
package com.ty.tyclient.bean

/**
 * Every property has a default, so an instance can be created with no arguments; equals, hashCode
 * and copy cover all 27 properties.
 */
data class HouseDepositVO(
    var accountNo: Int = 0,
    var amount: Double = 0.0,
    var breakContractStatus: Int = 0,
    var budgetWay: Int = 0,
    var clientType: Int = 0,
    var companyId: Int = 0,
    var companyName: String = "",
    var createTime: String = "",
    var createUser: String = "",
    var createUserName: String = "",
    var deductStatus: Int = 0,
    var depositIncomeNo: String = "",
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
    var updateUserName: String = ""
)
