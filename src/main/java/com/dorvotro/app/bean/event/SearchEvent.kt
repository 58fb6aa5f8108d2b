/*
 * Holds mutable search filter values: text fields default to empty strings, page and rows to 0,
 * and status to 1.
 */
package com.dorvotro.app.bean.event

/**
 * As a data class, equality and copy() cover every constructor property, so events with identical
 * filters compare equal.
 */
data class SearchEvent(
    var accountNo: String = "", //经手人信息
    var address: String = "", //房间号
    var agencyNo: String = "",
    var beginTime: String = "",
    var buildingName: String = "", //楼盘名称
    var companyId: String = "", //项目公司Id
    var endTime: String = "",
    var masterBroker: String = "", //经纪人信息
    var memberName: String = "", //客户名称
    var page: Int = 0,
    var paymentWay: String = "", //首付方式
    var rows: Int = 0,
    var signType: String = "", //签约类型
    var storeNo: String = "", //门店名称
    var status: Int = 1,
    var storeId: String = ""
)
