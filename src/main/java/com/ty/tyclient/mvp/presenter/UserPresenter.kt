/*
 * Sends each user-account request from the view to UserModel and reports the outcome back to the
 * same view. Every public method follows one path: it asks mModel for a stream, subscribes to it
 * with a SimpleRequestSubscriber built around mView, and hands the resulting subscription to
 * addSubscribe from RxPresenter. When a response arrives, the subscriber runs the base handler
 * first and calls onDataLoadSucc only if the response reports success. Failures go through the
 * base onFailed and then onDataLoadFailed. Each call tags its result with its own code from the
 * companion object, which is how a view that shares several calls routes the results.
 */
package com.ty.tyclient.mvp.presenter

import com.ty.tyclient.base.RxPresenter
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
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.model.UserModel
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.SimpleRequestSubscriber
import com.zenrofen.lib_common.data.network.exception.ApiException

import java.io.File

/**
 * mView and addSubscribe are inherited from RxPresenter, and mView is read with a safe call inside
 * each callback, so if it is null when a result arrives, this class forwards nothing to any view.
 */
class UserPresenter: RxPresenter<UserContract.View>(), UserContract.Presenter {

    /**
     * One UserModel is created per presenter and used by every request method below; each call
     * builds its own anonymous subscriber, so overlapping calls share no callback state here.
     */
    private val mModel=UserModel()

    /**
     * These codes are passed to the view callbacks so that one view can tell which call a result
     * belongs to. The codes sent by different calls must stay distinct. Views compare against these
     * values, so renumbering one changes which branch a view takes.
     */
    companion object {
        const val REQUEST_CODE_LOGIN=0
        const val REQUEST_CODE_REGISTER=1
        const val REQUEST_CODE_SMS_CODE=2
        const val REQUEST_CODE_UPDATE_PASSWORD=3
        const val REQUEST_CODE_UPDATE_PHONE=4
        // Sent by uploadFile, not by any update call, so a view waiting on an upload result must
        // compare against this value.
        const val REQUEST_UPDATE_FILE=5
        const val REQUEST_OCR_IDENTITY=6
        // Both resetPassword and updatePassword deliver a LoginBean, so only this code, 7 versus
        // 3, tells a view which of the two finished.
        const val REQUEST_CODE_RESET_PASSWORD=7
        const val REQUEST_START_AUTHENTICATION=8
        const val REQUEST_IS_IDENTITY_AUTHENTICATED=9
        // checkSmsCode and createComplaintCustomer both deliver a bare RootResponse, and codes 10
        // and 13 are the only thing that separates their results in the view.
        const val REQUEST_CHECK_SMS_CODE=10
        const val REQUEST_GET_INFO=11
        const val REQUEST_UPDATE_INFO=12
        const val REQUEST_CREATE_COMPLAINT=13
        const val REQUEST_GET_COMPLAINT_LIST=14
    }

    /**
     * Logs in through mModel and reports under REQUEST_CODE_LOGIN; the same subscriber shape, with
     * canCancel = true and SHOWERRORMESSAGE, is repeated by every method below except
     * isIdentityAuthenticated.
     */
    override fun login(request: RequestLogin) {
        addSubscribe(mModel.login(request).subscribeWith(object :SimpleRequestSubscriber<LoginBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            // The base onResponse runs before the success check, so whatever it does happens for
            // every response; a response whose isSuccess() is false stops here, and this method
            // sends the view neither onDataLoadSucc nor onDataLoadFailed.
            override fun onResponse(response: LoginBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CODE_LOGIN,response)
                }
            }

            // The base handler runs first, then the view gets the ApiException with the login
            // code, so a view handling several calls can tell this failure apart from, for
            // example, a register failure carrying code 1.
            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_LOGIN,apiException)
            }
        }))
    }

    /**
     * Registers a new account and reports a successful RegisterBean under REQUEST_CODE_REGISTER,
     * which is 1.
     */
    override fun register(request: RequestRegister) {
        addSubscribe(mModel.register(request).subscribeWith(object :SimpleRequestSubscriber<RegisterBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: RegisterBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CODE_REGISTER,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_REGISTER,apiException)
            }
        }))
    }

    /**
     * Requests an SMS code; the SmsCodeBean arrives under code 2, and a later checkSmsCode result
     * arrives separately under code 10.
     */
    override fun smsCode(request: RequestSmsCode) {
        addSubscribe(mModel.smsCode(request).subscribeWith(object :SimpleRequestSubscriber<SmsCodeBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: SmsCodeBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CODE_SMS_CODE,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_SMS_CODE,apiException)
            }
        }))
    }

    /**
     * Reports a LoginBean under code 3, the same result type login uses, so a view must branch on
     * the code rather than on the bean type.
     */
    override fun updatePassword(request: RequestUpdatePassword) {
        addSubscribe(mModel.updatePassword(request).subscribeWith(object :SimpleRequestSubscriber<LoginBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: LoginBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CODE_UPDATE_PASSWORD,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_UPDATE_PASSWORD,apiException)
            }
        }))
    }

    /**
     * Changing the phone number also yields a LoginBean, tagged with code 4 so it is not mistaken
     * for a login or password result.
     */
    override fun updatePhone(request: RequestUpdatePhone) {
        addSubscribe(mModel.updatePhone(request).subscribeWith(object :SimpleRequestSubscriber<LoginBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: LoginBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CODE_UPDATE_PHONE,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_UPDATE_PHONE,apiException)
            }
        }))

    }

    /**
     * Passes the OCR identity request to mModel and delivers a successful OcrIdentityBean under
     * REQUEST_OCR_IDENTITY, which is 6.
     */
    override fun ocrIdentity(request: RequestOcrIdentityBean) {
        addSubscribe(mModel.ocrIdentity(request).subscribeWith(object :SimpleRequestSubscriber<OcrIdentityBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: OcrIdentityBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_OCR_IDENTITY,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_OCR_IDENTITY,apiException)
            }
        }))
    }

    /**
     * The File is handed to mModel as given, and a successful UploadFileInfo comes back under
     * REQUEST_UPDATE_FILE, which is 5.
     */
    override fun uploadFile(request: File) {
        addSubscribe(mModel.uploadFile(request).subscribeWith(object :SimpleRequestSubscriber<UploadFileInfo>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: UploadFileInfo) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_UPDATE_FILE,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_UPDATE_FILE,apiException)
            }
        }))
    }

    /**
     * Starts authentication with the given AuthenticateRequest; success arrives under code 8,
     * while the separate status query below uses code 9.
     */
    override fun startAuthentication(request: AuthenticateRequest) {
        addSubscribe(mModel.startAuthentication(request).subscribeWith(object :SimpleRequestSubscriber<AuthenticateBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: AuthenticateBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_START_AUTHENTICATION,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_START_AUTHENTICATION,apiException)
            }
        }))
    }

    /**
     * Takes no arguments, because the model call it wraps takes none.
     */
    override fun isIdentityAuthenticated() {
        // This is the only call built with canCancel = false; all other methods in this class pass
        // true.
        addSubscribe(mModel.isIdentityAuthenticated().subscribeWith(object :SimpleRequestSubscriber<IsAuthenticateBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = false,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: IsAuthenticateBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_IS_IDENTITY_AUTHENTICATED,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_IS_IDENTITY_AUTHENTICATED,apiException)
            }
        }))
    }

    /**
     * Fetches the user's info with no request parameters and reports the InfoBean under code 11;
     * nothing here calls getInfo again after updateInfo succeeds.
     */
    override fun getInfo() {
        addSubscribe(mModel.getInfo().subscribeWith(object :SimpleRequestSubscriber<InfoBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: InfoBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_GET_INFO,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_GET_INFO,apiException)
            }
        }))
    }

    /**
     * Reports the UpdateInfoBean under code 12; this class does not refresh the stored info
     * afterwards, so a view wanting fresh data calls getInfo itself.
     */
    override fun updateInfo(request: RequestUpdateInfo) {
        addSubscribe(mModel.updateInfo(request).subscribeWith(object :SimpleRequestSubscriber<UpdateInfoBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: UpdateInfoBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_UPDATE_INFO,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_UPDATE_INFO,apiException)
            }
        }))
    }

    /**
     * Verifies an SMS code; the reply is a plain RootResponse, so the view learns only success or
     * failure, under code 10.
     */
    override fun checkSmsCode(request: RequestCheckSmsCode) {
        addSubscribe(mModel.checkSmsCode(request).subscribeWith(object :SimpleRequestSubscriber<RootResponse>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: RootResponse) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CHECK_SMS_CODE,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CHECK_SMS_CODE,apiException)
            }
        }))
    }

    /**
     * Files a complaint and reports the plain RootResponse under code 13, carrying no data beyond
     * its success state.
     */
    override fun createComplaintCustomer(request: CreateComplaintRequest) {
        addSubscribe(mModel.createComplaintCustomer(request).subscribeWith(object :SimpleRequestSubscriber<RootResponse>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: RootResponse) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CREATE_COMPLAINT,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CREATE_COMPLAINT,apiException)
            }
        }))
    }

    /**
     * Every page fetched with a PageRequest reports under the same code 14, so a view that loads
     * several pages has to remember which page it asked for to place each ComplaintBean.
     */
    override fun getComplaintList(request: PageRequest) {
        addSubscribe(mModel.getComplaintList(request).subscribeWith(object :SimpleRequestSubscriber<ComplaintBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: ComplaintBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_GET_COMPLAINT_LIST,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_GET_COMPLAINT_LIST,apiException)
            }
        }))
    }

    /**
     * Takes an UpdatePwdRequest rather than the RequestUpdatePassword that updatePassword uses,
     * and reports under code 7 instead of 3.
     */
    override fun resetPassword(request: UpdatePwdRequest) {
        addSubscribe(mModel.resetPassword(request).subscribeWith(object :SimpleRequestSubscriber<LoginBean>(mView,SimpleRequestSubscriber.ActionConfig(canCancel = true,errorMsg = SimpleRequestSubscriber.SHOWERRORMESSAGE)){
            override fun onResponse(response: LoginBean) {
                super.onResponse(response)
                if (response.isSuccess()){
                    mView?.onDataLoadSucc(REQUEST_CODE_RESET_PASSWORD,response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_RESET_PASSWORD,apiException)
            }
        }))
    }
}
