/*
 * Lets the user move their account to a new phone number. The code link asks UserPresenter to send
 * an SMS code to the new number, and a successful reply starts a 60-second countdown that keeps
 * the link disabled. The confirm button checks all four fields and sends the old number, new
 * number, password and code in one request. Both replies arrive in onDataLoadSucc and are told
 * apart by request code. The countdown held in codeCountDownTimer is cancelled in onDestroy.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.bean.SmsCodeBean
import com.ty.tyclient.bean.event.RequestSmsCode
import com.ty.tyclient.bean.event.RequestUpdatePhone
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_update_phone.*

/**
 * 修改手机号
 */
class UpdatePhoneActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {

    // Assigned only after a code is sent, so it stays null until then. When no countdown ever
    // started, the cancel in onDestroy does nothing.
    private var codeCountDownTimer: CountDownTimer? = null

    override fun initData(savedInstanceState: Bundle?) {
        btn_update_phone_confirm.setOnClickListener {
            if (TextUtils.isEmpty(et_update_old_phone.text)) {
                showToast("请输入原手机号")
                return@setOnClickListener
            }
            // Only the lower bound is checked here, so any text of 11 or more characters passes.
            // The characters are not checked to be digits.
            if (et_update_old_phone.text.length < 11) {
                showToast("请输入11位原手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_update_password.text)) {
                showToast("请输入密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_update_new_phone.text)) {
                showToast("请输入新手机号")
                return@setOnClickListener
            }
            if (et_update_new_phone.text.length < 11) {
                showToast("请输入11位新手机号")
                return@setOnClickListener
            }
            // The code field is only checked for emptiness. Whether it matches the sent code is
            // left to the request.
            if (TextUtils.isEmpty(et_update_code.text)) {
                showToast("请输入验证码")
                return@setOnClickListener
            }

            mPresenter?.let {
                it.updatePhone(
                    RequestUpdatePhone(
                        et_update_old_phone.text.toString(),
                        et_update_new_phone.text.toString(),
                        et_update_password.text.toString(),
                        et_update_code.text.toString()
                    )
                )
            }
        }

        // The code goes to the new number, so only that field is checked before this request. The
        // old number and password may still be empty at this point.
        tv_update_get_code.setOnClickListener {
            if (TextUtils.isEmpty(et_update_new_phone.text)) {
                showToast("请输入新手机号")
                return@setOnClickListener
            }
            if (et_update_new_phone.text.length < 11) {
                showToast("请输入11位新手机号")
                return@setOnClickListener
            }
            mPresenter?.let {
                it.smsCode(RequestSmsCode(et_update_new_phone.text.toString(), "7"))
            }
        }

    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            UserPresenter.REQUEST_CODE_SMS_CODE -> {
                val bean = obj as SmsCodeBean
                // The SMS reply is judged by bean.code against Constants.SUCCESS. The phone update
                // reply below is judged by its message text instead.
                if (bean.code == Constants.SUCCESS) {
                    showToast("发送成功")
                    // The countdown starts only after the reply reports success. A failed send
                    // therefore leaves the link enabled for another try.
                    startTimer()
                } else {
                    showToast("${bean.msg}")
                }
            }
            UserPresenter.REQUEST_CODE_UPDATE_PHONE -> {
                val bean = obj as LoginBean
                if (bean.msg == "成功") {
                    showToast("手机号变更成功")
                    finish()
                } else {
                    showToast("${bean.msg}")
                }
            }
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    // The link is disabled before the timer is built, so no further code can be requested from it
    // until onFinish runs.
    private fun startTimer() {
        tv_update_get_code.isEnabled = false
        // The timer runs for 60,000 ms with 1,000 ms ticks. millis / 1000 uses integer division,
        // so 45,300 ms left shows as 45s. onFinish re-enables the link and restores its plain
        // text.
        codeCountDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onTick(millis: Long) {
                tv_update_get_code.text = " 获取验证码(" + millis / 1000 + "s)"
            }

            override fun onFinish() {
                tv_update_get_code.isEnabled = true
                tv_update_get_code.text = "获取验证码"
            }
        }
        codeCountDownTimer?.start()
    }

    override fun getLayout(): Int {
        return R.layout.activity_update_phone
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from writing to the views of a
        // finished activity.
        codeCountDownTimer?.cancel()
        super.onDestroy()
    }
}
