package com.ty.tyclient.bean.event

/*创建合同请求实体*/
data class RequestSave (var accountNo: String = "",

                        /** 方案ID*/
                        var planId: Int = 0,

                        /** 结束时间*/
                        var endTime: String = "",

                        /** 费用状况1：免租期 0：没有免租期*/
                        var isFree: Int = 1,

                        /** 租期 1:长租，0:短租*/
                        var isShort: Int = 0,

                        /** 支付方式1：季度 2:半年 3:年付*/
                        var paymentWay:String ="",

                        /** 签字 时间*/
                        var signTime: String =  "",

                        /** 开始时间*/
                        var startTime: String = "")
