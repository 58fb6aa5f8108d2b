package com.zenrofen.lib_common.data.network

import com.zenrofen.lib_common.base.Constants
import okhttp3.Interceptor

/**
 * What HttpHelper builds its client from: the base URL and the interceptors, in order.
 */
class NetConfig {
    var baseUrl: String = Constants.BASE_URL
        private set

    val interceptors: MutableList<Interceptor> = ArrayList()

    fun setBaseURL(url: String) {
        baseUrl = url
    }

    fun configInterceptors(vararg interceptor: Interceptor) {
        interceptors.addAll(interceptor)
    }

    companion object {
        // 为true时打印请求日志
        var debugOn = false
            private set

        @JvmStatic
        fun setDebug(debug: Boolean) {
            debugOn = debug
        }
    }
}
