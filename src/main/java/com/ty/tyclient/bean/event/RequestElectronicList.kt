/*
 * Single mutable int defaulting to zero, so a no-argument construction also works.
 */
package com.ty.tyclient.bean.event

data class RequestElectronicList(
    var status: Int = 0
)
