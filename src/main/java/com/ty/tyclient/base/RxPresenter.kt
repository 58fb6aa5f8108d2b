/*
 * Holds the attached view and collects RxJava Disposables. detachView sets the view to null and
 * disposes every collected subscription, so results that arrive later find mView null.
 */
package com.ty.tyclient.base

import com.zenrofen.lib_common.base.BasePresenter
import com.zenrofen.lib_common.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * @title presenter基类
 */

open class RxPresenter<T : BaseView> : BasePresenter<T> {
    protected var mView: T? = null

    protected var mCompositeDisposable: CompositeDisposable? = null

    open fun deleteTZ(id: Int) {
    }

    //取消订阅
    protected fun unSubscribe() {
        mCompositeDisposable?.clear()
        mCompositeDisposable = null
    }

    //添加订阅
    protected fun addSubscribe(subscription: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        // The container was just created if missing, so the safe call always reaches add.
        mCompositeDisposable?.add(subscription)
    }

    override fun attachView(view: BaseView) {
        // Unchecked cast: because of erasure nothing is checked here, and a view of the wrong type
        // fails only where mView is used as T.
        mView = view as T
    }

    override fun detachView() {
        mView = null
        unSubscribe()
    }

}
