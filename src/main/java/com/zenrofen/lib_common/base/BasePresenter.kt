/*
 * Presenter contract: attachView takes a view and detachView lets it go.
 */
package com.zenrofen.lib_common.base

interface BasePresenter<T : BaseView> {
    fun attachView(view: BaseView)

    fun detachView()
}
