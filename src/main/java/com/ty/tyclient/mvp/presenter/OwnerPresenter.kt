/*
 * Sends a create-radio-room request through OwnerModel and reports the outcome to the attached
 * view. Both the success and failure callbacks are tagged with REQUEST_RADIO_ROOM, so the view can
 * tell which request answered.
 */
package com.ty.tyclient.mvp.presenter

import com.ty.tyclient.base.RxPresenter
import com.ty.tyclient.bean.event.RequestRadioRoom
import com.ty.tyclient.mvp.contract.OwnerContract
import com.ty.tyclient.mvp.model.OwnerModel
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.SimpleRequestSubscriber
import com.zenrofen.lib_common.data.network.exception.ApiException

class OwnerPresenter : RxPresenter<OwnerContract.View>(), OwnerContract.Presenter {

    companion object {

        /**
         * Request code passed to onDataLoadSucc and onDataLoadFailed. Any other request added to
         * this presenter would need a different value to stay distinguishable.
         */
        const val REQUEST_RADIO_ROOM = 0
    }

    private val mModel: OwnerModel = OwnerModel()


    override fun createOwnerRadioRoom(request: RequestRadioRoom) {
        addSubscribe(mModel.createOwnerRadioRoom(request).subscribeWith(object: SimpleRequestSubscriber<RootResponse>(mView,
            SimpleRequestSubscriber.ActionConfig(true, SimpleRequestSubscriber.SHOWERRORMESSAGE)){

            override fun onResponse(response: RootResponse) {
                super.onResponse(response)
                // Only a response whose isSuccess() is true reaches the view's success callback.
                // An unsuccessful response gets just the handling in super.onResponse and is not
                // forwarded to onDataLoadFailed here.
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_RADIO_ROOM, response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                // The safe call skips the callback when no view is attached.
                mView?.onDataLoadFailed(REQUEST_RADIO_ROOM, apiException)
            }
        }))

    }
}
