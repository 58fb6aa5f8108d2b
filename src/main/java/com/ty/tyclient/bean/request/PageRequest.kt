/*
 * Holds paging values, defaulting to page 1 with 10 rows.
 */
package com.ty.tyclient.bean.request

data class PageRequest(var page: Int = 1,var rows:Int = 10)
