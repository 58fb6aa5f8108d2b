/*
 * Mutable pair of strings, both empty by default and compared by value.
 */
package com.ty.tyclient.bean.event

data class RequestHouseList(
    var password: String = "",
    var username: String = ""
)
