/*
 * Response type that adds a repair-list body to the fields inherited from RootResponse.
 */
package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/**
 * When no body is passed, it defaults to an empty RepairListBeanBody.
 */
data class RepairListBean(var body:RepairListBeanBody=RepairListBeanBody()
) : RootResponse()
