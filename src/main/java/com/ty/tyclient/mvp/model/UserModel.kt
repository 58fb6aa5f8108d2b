/*
 * Turns each user-account operation of UserContract.Model (sign-in, SMS verification, identity
 * checks, profile data and complaints) into a single ApiService call and hands the resulting
 * Flowable back to the caller. Every method takes the same path. It gets the ApiService from the
 * inherited mHttpHelper, wraps the request object with the inherited createBody when the endpoint
 * takes one, and calls the endpoint. It then applies RxUtil.rxSchedulerHelper() through compose.
 * Results and errors reach the caller only through the returned streams.
 */
package com.ty.tyclient.mvp.model

import com.ty.tyclient.base.BaseModel
import com.ty.tyclient.bean.AuthenticateBean
import com.ty.tyclient.bean.ComplaintBean
import com.ty.tyclient.bean.InfoBean
import com.ty.tyclient.bean.IsAuthenticateBean
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.bean.OcrIdentityBean
import com.ty.tyclient.bean.RegisterBean
import com.ty.tyclient.bean.SmsCodeBean
import com.ty.tyclient.bean.UpdateInfoBean
import com.ty.tyclient.bean.UploadFileInfo
import com.ty.tyclient.bean.event.RequestCheckSmsCode
import com.ty.tyclient.bean.event.RequestLogin
import com.ty.tyclient.bean.event.RequestRegister
import com.ty.tyclient.bean.event.RequestSmsCode
import com.ty.tyclient.bean.event.RequestUpdateInfo
import com.ty.tyclient.bean.event.RequestUpdatePassword
import com.ty.tyclient.bean.event.RequestUpdatePhone
import com.ty.tyclient.bean.request.AuthenticateRequest
import com.ty.tyclient.bean.request.CreateComplaintRequest
import com.ty.tyclient.bean.request.PageRequest
import com.ty.tyclient.bean.request.RequestOcrIdentityBean
import com.ty.tyclient.bean.request.UpdatePwdRequest
import com.ty.tyclient.http.api.ApiService
import com.ty.tyclient.mvp.contract.UserContract
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.RxUtil

import io.reactivex.Flowable

import java.io.File

/**
 * Adds no fields of its own, so it shares nothing between calls beyond what BaseModel provides.
 */
class UserModel : BaseModel(), UserContract.Model {

    override fun login(request: RequestLogin): Flowable<LoginBean> {
        // The !! turns a null from mHttpHelper.create into a NullPointerException thrown right
        // here, before any Flowable exists. The caller sees a thrown exception rather than an
        // onError signal, and every method below behaves the same way.
        return mHttpHelper.create(ApiService::class.java)!!.postLogin(createBody(request)).compose(RxUtil.rxSchedulerHelper());
    }

    override fun register(request: RequestRegister): Flowable<RegisterBean> {
        return mHttpHelper.create(ApiService::class.java)!!.postRegister(createBody(request)).compose(RxUtil.rxSchedulerHelper());
    }

    override fun smsCode(request: RequestSmsCode): Flowable<SmsCodeBean> {
        return mHttpHelper.create(ApiService::class.java)!!.postSmsCode(createBody(request)).compose(RxUtil.rxSchedulerHelper());
    }

    override fun updatePassword(request: RequestUpdatePassword): Flowable<LoginBean> {
        return mHttpHelper.create(ApiService::class.java)!!.postUpdatePassword(createBody(request)).compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Differs from updatePassword only in its request type and endpoint. Both produce a LoginBean.
     */
    override fun resetPassword(request: UpdatePwdRequest): Flowable<LoginBean> {
        return mHttpHelper.create(ApiService::class.java)!!.postResetPassword(createBody(request)).compose(RxUtil.rxSchedulerHelper());
    }

    override fun updatePhone(request: RequestUpdatePhone): Flowable<LoginBean> {
        return mHttpHelper.create(ApiService::class.java)!!.postUpdatePhone(createBody(request)).compose(RxUtil.rxSchedulerHelper());
    }

    override fun ocrIdentity(request: RequestOcrIdentityBean): Flowable<OcrIdentityBean> {
        return mHttpHelper.create(ApiService::class.java)!!.ocrIdentity(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * The File itself is passed to createBody, the same helper the other request objects use. The
     * upload body is therefore whatever createBody builds from a File argument.
     */
    override fun uploadFile(request: File): Flowable<UploadFileInfo> {
        return mHttpHelper.create(ApiService::class.java)!!.uploadFile(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun startAuthentication(request: AuthenticateRequest): Flowable<AuthenticateBean> {
        return mHttpHelper.create(ApiService::class.java)!!.startAuthentication(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Takes no arguments and sends no body, so this method and getInfo skip createBody entirely.
     */
    override fun isIdentityAuthenticated(): Flowable<IsAuthenticateBean> {
        return mHttpHelper.create(ApiService::class.java)!!.isIdentityAuthenticated().compose(RxUtil.rxSchedulerHelper())
    }

    override fun getInfo(): Flowable<InfoBean> {
        return mHttpHelper.create(ApiService::class.java)!!.getInfo().compose(RxUtil.rxSchedulerHelper())
    }

    override fun updateInfo(request: RequestUpdateInfo): Flowable<UpdateInfoBean> {
        return mHttpHelper.create(ApiService::class.java)!!.updateInfo(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Yields RootResponse itself rather than a specific bean, as createComplaintCustomer does.
     */
    override fun checkSmsCode(request: RequestCheckSmsCode): Flowable<RootResponse> {
        return mHttpHelper.create(ApiService::class.java)!!.checkSmsCode(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun createComplaintCustomer(request: CreateComplaintRequest): Flowable<RootResponse> {
        return mHttpHelper.create(ApiService::class.java)!!.createComplaintCustomer(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * The PageRequest goes through createBody like any other request object, and the reply arrives
     * as a ComplaintBean.
     */
    override fun getComplaintList(request: PageRequest): Flowable<ComplaintBean> {
        return mHttpHelper.create(ApiService::class.java)!!.getComplaintList(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

}
