/*
 * Collects member, phone, remark, time and type fields for a house-viewing request, all defaulting
 * empty or zero.
 */
package com.ty.tyclient.bean.request

data class RequestCreateViewHouse(
    var memberId: Int = 0,
    var memberName: String = "",
    var phoneNo: String = "",
    var remark: String = "",
    var viewTime: String = "",
    var viewType: Int = 0)
