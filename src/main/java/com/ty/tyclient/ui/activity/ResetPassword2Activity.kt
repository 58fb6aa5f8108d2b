/*
 * Second step of a password reset: it reads the phone and SMS code passed by
 * ResetPassword1Activity and asks the presenter to reset the password with them. The request is
 * sent only when both new-password fields match. The result comes back in onDataLoadSucc.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.bean.request.UpdatePwdRequest
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_reset_password2.*

class ResetPassword2Activity : BaseMvpActivity<UserPresenter>(), UserContract.View {
    // Both lateinit values are set only when extras exist; without extras, the first confirm click
    // throws UninitializedPropertyAccessException.
    private lateinit var mPhone: String
    private lateinit var mSmsCode: String

    private var codeCountDownTimer: CountDownTimer? = null


    override fun initData(savedInstanceState: Bundle?) {
        if (intent!!.extras != null) {
            // The !! throws if either key is missing from the extras.
            mPhone = intent!!.extras!!.getString("phone")!!
            mSmsCode = intent!!.extras!!.getString("sms")!!
        }
        btn_confirm.setOnClickListener {
            // Only the first field is tested for emptiness; the equality check below then makes
            // sure the second field is not empty either.
            if (TextUtils.isEmpty(et_reset_password.text)) {
                showToast("请输入新密码")
                return@setOnClickListener

            }
            // Both sides are turned into String so their contents are compared; two Editable
            // objects would not compare equal by their text.
            if (et_reset_password.text.toString() == et_reset_re_password.text.toString()) {
                mPresenter?.resetPassword(
                    UpdatePwdRequest(
                        et_reset_password.text.toString(),
                        mPhone,
                        mSmsCode
                    )
                )
            } else {
                showToast("两次密码输入不一致")

            }
        }
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_reset_password2
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            // REQUEST_CODE_RESET_PASSWORD carries a LoginBean. On "1000" this finishes; step one
            // already finished itself, so the user returns to the screen before it.
            UserPresenter.REQUEST_CODE_RESET_PASSWORD -> {
                val bean = obj as LoginBean
                if (bean.code == Constants.SUCCESS) {
                    showToast("重置密码成功，请登录")
                    finish()
                } else {
                    showToast(bean.msg.toString())
                }
            }
        }
    }

    // No failure handling here; errors reach the user through showErrorMsg.
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }


}
