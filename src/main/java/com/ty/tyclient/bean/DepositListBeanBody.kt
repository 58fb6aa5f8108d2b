/*
 * Holds deposit rows and a separate total count, which default to an empty list and zero.
 */
package com.ty.tyclient.bean

data class DepositListBeanBody(
    var rows:List<DepositListBeanRow> = emptyList(),
    var total:Int = 0
)
