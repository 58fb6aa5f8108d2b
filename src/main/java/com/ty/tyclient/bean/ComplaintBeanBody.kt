/*
 * Holds complaint rows and a total count kept apart from rows.size.
 */
package com.ty.tyclient.bean

data class ComplaintBeanBody(
    var rows: List<ComplaintBeanRow> = emptyList(),
    var total: Int = 0
)
