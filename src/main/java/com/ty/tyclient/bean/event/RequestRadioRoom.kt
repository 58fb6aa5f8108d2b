package com.ty.tyclient.bean.event

/**发布空房的 post 请求*/
data class RequestRadioRoom(
    var address:String = "",
    var linkman: String = "",
    var createName:String = "",
    var contactMethod:String = "",
    var createPhone:String = "",
    var expectRentPrice:Int = 0,
    var roomType:Int = 0

)
