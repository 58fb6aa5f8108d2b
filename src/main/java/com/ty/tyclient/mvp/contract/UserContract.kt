/*
 * Declares the model-view-presenter contract for account and identity operations: login and
 * registration, SMS codes, passwords, profile and phone updates, identity verification and OCR,
 * file upload, and complaints. The Model has fifteen operations, and each returns an RxJava
 * Flowable of a response bean. The Presenter repeats all fifteen with the same names and
 * parameters but returns nothing, so results go back to the View through the callbacks inherited
 * from CommonDataLoadView. RecruitFragment is one View paired with a UserPresenter under this
 * contract.
 */
package com.ty.tyclient.mvp.contract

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
import com.zenrofen.lib_common.base.BasePresenter
import com.zenrofen.lib_common.base.CommonDataLoadView
import com.zenrofen.lib_common.base.IBaseModle
import com.zenrofen.lib_common.base.RootResponse
import io.reactivex.Flowable
import java.io.File

interface UserContract {
    interface Model : IBaseModle {
        /**
         * login, updatePassword, updatePhone and resetPassword all yield a LoginBean, so a
         * consumer needs a request code, not the bean type, to tell their results apart.
         */
        fun login(request: RequestLogin): Flowable<LoginBean>
        fun updatePassword(request: RequestUpdatePassword): Flowable<LoginBean>
        fun register(request: RequestRegister): Flowable<RegisterBean>
        /**
         * Verifying a code only returns the common RootResponse, while requesting one yields its
         * own SmsCodeBean.
         */
        fun checkSmsCode(request: RequestCheckSmsCode): Flowable<RootResponse>
        fun smsCode(request: RequestSmsCode): Flowable<SmsCodeBean>
        fun getInfo(): Flowable<InfoBean>
        fun updateInfo(request: RequestUpdateInfo): Flowable<UpdateInfoBean>
        fun updatePhone(request: RequestUpdatePhone): Flowable<LoginBean>
        fun startAuthentication(request: AuthenticateRequest): Flowable<AuthenticateBean>
        fun isIdentityAuthenticated(): Flowable<IsAuthenticateBean>
        fun resetPassword(request: UpdatePwdRequest): Flowable<LoginBean>
        /**
         * Takes a java.io.File directly, so the caller must give a file that can be read at upload
         * time.
         */
        fun uploadFile(request: File): Flowable<UploadFileInfo>
        /**
         * Complaint listing is paged through a PageRequest, and creation returns only a
         * RootResponse.
         */
        fun getComplaintList(request: PageRequest): Flowable<ComplaintBean>
        fun createComplaintCustomer(request: CreateComplaintRequest): Flowable<RootResponse>
        fun ocrIdentity(request: RequestOcrIdentityBean): Flowable<OcrIdentityBean>
    }

    interface View : CommonDataLoadView
    /**
     * Every method here returns Unit, so any result has to come back through the View rather than
     * as a return value.
     */
    interface Presenter : BasePresenter<View> {
        fun login(request: RequestLogin)
        fun updatePassword(request: RequestUpdatePassword)
        fun register(request: RequestRegister)
        fun checkSmsCode(request: RequestCheckSmsCode)
        fun smsCode(request: RequestSmsCode)
        fun getInfo()
        fun updateInfo(request: RequestUpdateInfo)
        fun updatePhone(request: RequestUpdatePhone)
        fun startAuthentication(request: AuthenticateRequest)
        fun isIdentityAuthenticated()
        fun resetPassword(request: UpdatePwdRequest)
        fun uploadFile(request: File)
        fun getComplaintList(request: PageRequest)
        fun createComplaintCustomer(request: CreateComplaintRequest)
        fun ocrIdentity(request: RequestOcrIdentityBean)
    }
}
