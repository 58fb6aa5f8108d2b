/*
 * Holds one cost detail entry as a mutable record of amounts, string dates, ids, status codes and
 * a select flag.
 */
package com.ty.tyclient.bean

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class CostDetailItem(
    var acturalAmount: Double = 0.0,
    var acturalDate: String = "",
    var classification: String = "",
    var endTime: String = "",
    var isOverDue: Int = 0,
    var leaseCostDetailId: Int = 0,
    var leaseCostDetailNo: String = "",
    var leasePaymentAgreementId: Int = 0,
    var houseDepositId: Int = 0,
    var prepaidAmount: Double = 0.0,
    var prepaidDate: String = "",
    var startTime: String = "",
    var select:Boolean = false,
    var status:Int = 0
)
