/*
 * Adds a complaint body to a RootResponse, defaulting to an empty instance.
 */
package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

data class ComplaintBean(
    var body: ComplaintBeanBody = ComplaintBeanBody()
) : RootResponse() {

}
