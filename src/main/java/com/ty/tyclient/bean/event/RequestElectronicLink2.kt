/*
 * Same fields as RequestElectronicLink minus applyNo, both ints defaulting to zero.
 */
package com.ty.tyclient.bean.event

data class RequestElectronicLink2(
    var id: Int = 0,
    var type: Int = 0
)
