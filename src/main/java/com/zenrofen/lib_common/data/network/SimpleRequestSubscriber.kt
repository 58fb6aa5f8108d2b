package com.zenrofen.lib_common.data.network

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.zenrofen.lib_common.base.BaseView
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException
import com.zenrofen.lib_common.data.network.exception.TokenException
import io.reactivex.subscribers.DisposableSubscriber
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * A request's subscriber with the handling every presenter shares: the loading dialog from start
 * to reply, the server's message for an unsuccessful reply, and any error turned into an
 * ApiException. Subclasses override onResponse and onFailed and call super first.
 */
open class SimpleRequestSubscriber<T>(
    private val view: BaseView?,
    private val config: ActionConfig
) : DisposableSubscriber<T>() {

    /**
     * @param canCancel kept for the callers; the views' loading dialogs take no cancel listener,
     * so nothing here reads it
     * @param errorMsg SHOWERRORMESSAGE to show messages through the view; any other value shows none
     */
    class ActionConfig(val canCancel: Boolean, val errorMsg: Int)

    companion object {
        const val SHOWERRORMESSAGE = 1
    }

    override fun onStart() {
        view?.showLoadingDialog()
        super.onStart()
    }

    override fun onNext(t: T) {
        hideDialogs()
        onResponse(t)
    }

    override fun onError(e: Throwable) {
        hideDialogs()
        if (e is TokenException) {
            view?.onLoginStatusError()
        }
        onFailed(toApiException(e))
    }

    override fun onComplete() {
    }

    open fun onResponse(response: T) {
        if (response is RootResponse && !response.isSuccess && config.errorMsg == SHOWERRORMESSAGE) {
            view?.showErrorMsg(response.msg ?: "")
        }
    }

    open fun onFailed(apiException: ApiException) {
        if (config.errorMsg == SHOWERRORMESSAGE) {
            view?.showErrorMsg(apiException.message ?: "")
        }
    }

    private fun hideDialogs() {
        view?.hideLoadingDialog()
        view?.hideRefreshLoadingDialog()
    }

    private fun toApiException(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is TokenException -> ApiException(1003, e.message ?: "请重新登录", e)
        is HttpException -> ApiException(e.code(), "网络错误(${e.code()})", e)
        is JsonParseException, is JSONException, is MalformedJsonException ->
            ApiException(ApiException.PARSE_ERROR, "数据解析错误", e)
        is SocketTimeoutException -> ApiException(ApiException.NETWORK_ERROR, "网络连接超时", e)
        is IOException -> ApiException(ApiException.NETWORK_ERROR, "网络连接失败，请检查网络", e)
        else -> ApiException(ApiException.UNKNOWN, "未知错误", e)
    }
}
