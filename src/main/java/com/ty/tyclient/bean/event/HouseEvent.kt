/*
 * Mutable data holder whose isSearch has no default, so every construction must pass it.
 */
package com.ty.tyclient.bean.event

data class HouseEvent(
    var position: Int = 1,
    var type: String = "",
    var isSearch: Boolean

)
