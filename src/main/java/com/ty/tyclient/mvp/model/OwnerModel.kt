/*
 * Implements OwnerContract.Model with one call: it wraps a RequestRadioRoom with the inherited
 * createBody, sends it to ApiService.createOwnerRadioRoom, and returns the Flowable composed with
 * RxUtil.rxSchedulerHelper().
 */
package com.ty.tyclient.mvp.model

import com.ty.tyclient.base.BaseModel
import com.ty.tyclient.bean.event.RequestRadioRoom
import com.ty.tyclient.http.api.ApiService
import com.ty.tyclient.mvp.contract.OwnerContract
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.RxUtil

import io.reactivex.Flowable

class OwnerModel :BaseModel() , OwnerContract.Model {
    override fun createOwnerRadioRoom(request: RequestRadioRoom): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.createOwnerRadioRoom(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }
}
