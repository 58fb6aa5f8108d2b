/*
 * Holds one lease record as a flat, mutable set of fields: text, integer codes, money amounts as
 * Double and times as plain strings. It has no logic or validation of its own.
 */
package com.ty.tyclient.bean

/**
 * Every parameter has a default, so on the JVM the class also gets a no-argument constructor, and
 * callers can then set the fields one by one. The generated equals, hashCode and copy cover every
 * property, select included, so changing select makes two otherwise equal records compare unequal.
 */
data class LeaseBeanBody(
    var accountNo: String = "",
    var address: String = "",//铺位地址
    var auditor: String = "",
    var broker: String = "",
    var company: String = "",
    var companyId: Int = 0,
    var contractLeaseType: Int = 0,
    var contractType: Int = 0,
    var createTime: String = "",
    var createUser: String = "",
    var day: Int = 0,
    var endTime: String = "",
    var firstPric: Double = 0.0,//首期租金
    var heatingPric: Double = 0.0,//采暖费
    var hygienePric: Double = 0.0,//卫生费
    var isAudit: Int = 0,
    var isBroker: Int = 0,
    var isManager: Int = 0,
    var isShopowner: Int = 0,
    var leaseId: Int = 0,
    var leaseNo: String = "",
    var leaseSysNo: String = "",
    var managePric: Double = 0.0,//经营管理费
    var manager: String = "",//商管身份员工
    var masterBroker: String = "",
    var masterDealer: String = "",
    var memberId: Int = 0,
    var memberName: String = "",
    var memberPhone: String = "",
    var month: Int = 0,
    var otherPric: Double = 0.0,//其他费用
    var paymentWay: String = "",//缴费方式
    var planId: Int = 0,
    var rent: Double = 0.0,//  租金
    var rentBranch: Double = 0.0,// 租赁分支
    var rentPric: Double = 0.0,//月租金
    var roomType: Int = 0,
    var servicePric: Double = 0.0,//服务费
    var shopowner: String = "",
    var signTime: String = "",//签约时间
    var signType: Int = 0,// 签约方式
    var slaveDealer: String = "", //副经纪人
    var startTime: String = "",//租赁开始时间
    var status: Int = 0,
    var storeId: String = "",
    var storeName: String = "",
    var storeNo: String = "",
    var totalIncome: Double = 0.0,
    var totalRent: Double = 0.0,
    var updateTime: String = "",
    var select: Boolean = false,
    var year: Int = 0,


    )
