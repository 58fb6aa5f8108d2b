package com.ty.tyclient.bean

import com.ty.tyclient.weight.NewNodeImpl
import com.zenrofen.lib_common.base.RootResponse

/**
 * 行政区域树: the top regions, each with its children.
 */
data class FindAllRegionTreeBean(
    var body: List<NewNodeImpl> = emptyList()
) : RootResponse()
