/*
 * Builds a Retrofit instance over an OkHttp client from a NetConfig and hands out service proxies
 * through create.
 */
package com.zenrofen.lib_common.data.network

import com.zenrofen.lib_common.utils.LogUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit over OkHttp, built from a NetConfig: Gson bodies, RxJava 2 return types.
 */
class HttpHelper private constructor(private val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T? = retrofit.create(service)

    class Builder(private val config: NetConfig) {

        fun build(): HttpHelper {
            val client = OkHttpClient.Builder()
            // The config's interceptors are added in list order, before the logging one, so the
            // log shows each request after their changes.
            config.interceptors.forEach { client.addInterceptor(it) }
            // debugOn is read only at build time: calling setDebug later leaves an already built
            // helper unchanged.
            if (NetConfig.debugOn) {
                client.addInterceptor { chain ->
                    val request = chain.request()
                    val response = chain.proceed(request)
                    LogUtil.d("${request.method} ${request.url} -> ${response.code}")
                    response
                }
            }
            // Retrofit rejects a base URL that does not end with "/".
            val retrofit = Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return HttpHelper(retrofit)
        }
    }
}
