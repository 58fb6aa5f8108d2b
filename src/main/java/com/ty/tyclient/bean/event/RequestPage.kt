package com.ty.tyclient.bean.event

/**
 * Paging values default to page 1, 20 rows, isShow 1; not a data class, so equality is by
 * reference.
 */
class RequestPage(
    var page: Int = 1,
    var rows: Int = 20,
    var isShow: Int = 1
)
