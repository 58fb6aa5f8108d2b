/*
 * Builds a NetConfig with debug switched on globally, a TokenInterceptor added and the given base
 * URL, which defaults to Constants.BASE_URL.
 */
package com.ty.tyclient.base

import com.ty.tyclient.network.TokenInterceptor
import com.zenrofen.lib_common.base.Constants
import com.zenrofen.lib_common.data.network.NetConfig

object NetConfigWrapper {

    fun create(baseUrl: String = Constants.BASE_URL): NetConfig {
        NetConfig.setDebug(true)
        val netConfig = NetConfig()
        netConfig.configInterceptors(TokenInterceptor())
        netConfig.setBaseURL(baseUrl)
        return netConfig
    }
}
