/*
 * Holds a list of repair rows with a total count; by default it has no rows and a total of zero.
 */
package com.ty.tyclient.bean

/**
 * total is a separate field, so it can differ from rows.size.
 */
data class RepairListBeanBody(var rows:List<RepairListBeanRow> = emptyList(),
                              var total:Int = 0)
