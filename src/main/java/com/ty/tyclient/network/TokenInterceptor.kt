/*
 * Adds the saved login token and fixed client headers to every outgoing request, then checks each
 * response body for a re-login code. The token is read from shared preferences on every call, so a
 * new login applies to the next request. The body is read from a cloned buffer and parsed as a
 * RootResponse. If its code equals Constants.RELOGIN, the user is sent to the login screen and a
 * TokenException is thrown in place of the response. Otherwise the response goes back down the
 * chain unchanged.
 */
package com.ty.tyclient.network

import android.text.TextUtils
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.common.Constants
import com.ty.tyclient.util.LoginUtil
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.TokenException
import com.zenrofen.lib_common.utils.GsonUtil
import com.zenrofen.lib_common.utils.LogUtil
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * @Description:拦截器 用来判断登陆是否过期
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var token: String = ""
        try {
            // If the preference is missing or cannot be read, token stays empty and the request is
            // simply sent without a token header.
            token = BaseApplication.sharedPreferencesHelper.getSharedPreference("token", "") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Both branches add the same clientType and Content-Type headers; they differ only in
        // whether a token header is added.
        val newRequest = if (TextUtils.isEmpty(token)) {
            request.newBuilder()
                    .addHeader("clientType", "MemberAndroid")
                    .addHeader("Content-Type", "application/json")
                    .build()
        }else {
                request.newBuilder()
                        .addHeader("token", token)
                        .addHeader("clientType", "MemberAndroid")
                        .addHeader("Content-Type", "application/json")
                        .build()
            }




        val response = chain.proceed(newRequest)
        val responseBody = response.body
        val source = responseBody!!.source()
        source.request(java.lang.Long.MAX_VALUE) // 缓冲整个响应体
        val buffer = source.buffer()
        var charset = Charset.forName("UTF-8")
        val contentType = responseBody.contentType()
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"))
        }
        // Reading a clone leaves the original buffer full, so whoever reads the response later
        // still gets the whole body.
        val bodyString = buffer.clone().readString(charset)
        val tokenIsExpired = isTokenExpired(bodyString)
        if (tokenIsExpired) {
            // 跳转到登陆页
            LoginUtil.toLoginActivity()
            LogUtil.e("token失效，请重新登录")
            throw  TokenException("请重新登录")
        }
        return response
    }

    private fun isTokenExpired(response: String): Boolean {

        try {
            // A body that does not parse into this shape throws here and is treated as not
            // expired.
            val rootResponse = GsonUtil.GsonToBean(response, RootResponse::class.java)!!
            if (rootResponse.code == Constants.RELOGIN) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return false
    }
}
