/*
 * Mutable data class of one string and two ints, defaulting to empty and zero.
 */
package com.ty.tyclient.bean.event

data class RequestElectronicLink(
    var applyNo: String = "",
    var id: Int = 0,
    var type: Int = 0
)
