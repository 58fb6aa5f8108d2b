package com.ty.tyclient.bean

/*
 * 功能:OCR识别身份证
 */
data class OcrIdentityBody(
    var address: String = "",
    var gender: Int = 0,
    var idNo: String = "",
    var name: String = "",
    var nation: String = ""
)
