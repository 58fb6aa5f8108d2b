/*
 * Wraps one string defaulting to empty; being a data class supplies equals, hashCode and copy.
 */
package com.ty.tyclient.bean.event

data class RequestLeaseSignLink(
    var applyNo: String = ""
)
