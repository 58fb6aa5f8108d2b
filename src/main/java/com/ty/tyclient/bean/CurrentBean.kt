package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/**
 * A reply whose body is one string: a link (signing page, contract page or file) or, for
 * isFavorite, "true" or "false".
 */
data class CurrentBean(
    var body: String = ""
) : RootResponse()
