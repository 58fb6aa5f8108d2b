package com.ty.tyclient.bean.request

/**
 * 代办费
 */
data class AgencyCostDetailRequest(
        var acturalAmount: Int = 0, //	实际金额
        var classification: String = "", //	类别
        var endTime: String = "", //	收取结束时间（费用截至日期）
        var prepaidAmount: Int = 0, //	预收金额
        var prepaidDate: String = "", //	预收时间
        var remarks: String = "", //	备注
        var startTime: String = "", //	收取开始时间（费用开始日期）
        var status: Int = 0, //	YES(0, "是"), NO(1, "否");
        var type: Int = 0 // 类型
)
