/*
 * Adds a list of bill bodies to a RootResponse, empty by default.
 */
package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

data class BillListBean(var body: List<BillListBeanBody> = emptyList()) : RootResponse()
