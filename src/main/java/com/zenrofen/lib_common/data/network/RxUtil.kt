/*
 * Shared Rx helpers for the network layer.
 */
package com.zenrofen.lib_common.data.network

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Apply rxSchedulerHelper with compose on a Flowable request so the presenter's subscriber runs on
 * the main thread.
 */
object RxUtil {

    /**
     * 请求在io线程执行，结果回到主线程
     */
    @JvmStatic
    fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
