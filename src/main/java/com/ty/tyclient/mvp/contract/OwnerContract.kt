/*
 * A one-operation contract for submitting an owner's room listing. The Model returns a Flowable of
 * RootResponse, and the Presenter version returns nothing, so the result reaches the View's
 * data-load callbacks.
 */
package com.ty.tyclient.mvp.contract

import com.ty.tyclient.bean.event.RequestRadioRoom
import com.zenrofen.lib_common.base.BasePresenter
import com.zenrofen.lib_common.base.CommonDataLoadView
import com.zenrofen.lib_common.base.IBaseModle
import com.zenrofen.lib_common.base.RootResponse
import io.reactivex.Flowable

interface OwnerContract {
    interface Model : IBaseModle {
        fun createOwnerRadioRoom(request: RequestRadioRoom): Flowable<RootResponse>
    }

    interface View : CommonDataLoadView
    interface Presenter : BasePresenter<View> {
        fun createOwnerRadioRoom(request: RequestRadioRoom)
    }
}
