package com.zenrofen.lib_common.base

import com.zenrofen.lib_common.data.network.exception.ApiException

/**
 * Results of a presenter's requests, tagged with the presenter's request code.
 */
interface CommonDataLoadView : BaseView {
    fun onDataLoadSucc(requestCode: Int, obj: Any)

    fun onDataLoadFailed(requestCode: Int, apiException: ApiException)
}
