/*
 * Runs the registration screen: the phone, SMS code and password fields are checked locally, then
 * requests are passed to the UserPresenter built by createPresenter. Replies come back through
 * onDataLoadSucc, keyed by request code. A successful code request starts a 60-second countdown
 * that locks the code button. A successful registration closes the screen. The countdown is kept
 * in codeCountDownTimer so that onDestroy can cancel it, and presenter error messages appear as
 * toasts through showErrorMsg.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.RegisterBean
import com.ty.tyclient.bean.SmsCodeBean
import com.ty.tyclient.bean.event.RequestRegister
import com.ty.tyclient.bean.event.RequestSmsCode
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {

    // Null until the first successful code request, then holds the running countdown so it can be
    // cancelled on destroy.
    private var codeCountDownTimer: CountDownTimer? = null

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    override fun initData(savedInstanceState: Bundle?) {

        img_back.setOnClickListener {
            finish()
        }

        // Only the phone field is checked before asking for a code. The length test is "< 11", so
        // longer input still passes.
        register_get_code.setOnClickListener {
            if (TextUtils.isEmpty(register_phone.text)) {
                showToast("请输入手机号")
                return@setOnClickListener
            } else if (register_phone.text.length < 11) {
                showToast("请输入11位手机号")
                return@setOnClickListener
            } else {
                // mPresenter is nullable, so with no presenter the tap does nothing.
                mPresenter?.smsCode(RequestSmsCode(register_phone.text.toString(), "2"))
            }
        }

        // Checks run in a fixed order: phone empty, phone length, code empty, password empty,
        // password length, then confirmation. The first failure shows its toast and returns, so
        // the user sees at most one message per tap.
        register_btn.setOnClickListener {
            if (TextUtils.isEmpty(register_phone.text)) {
                showToast("请输入手机号")
                return@setOnClickListener
            } else if (register_phone.text.length < 11) {
                showToast("请输入11位手机号")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(et_register_code.text)) {
                showToast("请输入验证码")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(register_password.text)) {
                showToast("请输入密码")
                return@setOnClickListener
            } else if (register_password.text.length < 8 || register_password.text.length > 20) {
                showToast("密码为8~20位")
                return@setOnClickListener
            } else if (register_password.text.toString() != register_re_password.text.toString()) {
                showToast("两次密码不一致")
                return@setOnClickListener
            } else {
                mPresenter?.register(
                    RequestRegister(
                        register_phone.text.toString(),
                        register_password.text.toString(),
                        et_register_code.text.toString()
                    )
                )
            }
        }

    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {

        // The request code picks the response type: REQUEST_CODE_REGISTER is cast to RegisterBean
        // and REQUEST_CODE_SMS_CODE to SmsCodeBean, so a mismatched pairing throws
        // ClassCastException.
        when (requestCode) {
            UserPresenter.REQUEST_CODE_REGISTER -> {
                val registerBean = obj as RegisterBean
                if (registerBean.code == Constants.SUCCESS) {
                    showToast("注册成功，请登录")
                    finish()
                } else {
                    showToast(registerBean.msg.toString())
                }

            }
            UserPresenter.REQUEST_CODE_SMS_CODE -> {
                val smsCodeBean = obj as SmsCodeBean
                if (smsCodeBean.code == Constants.SUCCESS) {
                    showToast("发送成功")
                    // The timer starts only on success, so if sending fails the button stays
                    // enabled and the user can retry at once.
                    startTimer()
                } else {
                    showToast(smsCodeBean.msg.toString())
                }
            }
        }

    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    // The button is disabled first, so it cannot be tapped again while this countdown runs.
    private fun startTimer() {
        register_get_code.setEnabled(false)
        codeCountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The label shows the remaining whole seconds by integer division, for example
                // 59400 ms shows "(59s)".
                register_get_code.setText("获取验证码" + " (" + millisUntilFinished / 1000 + "s)")
            }

            // Re-enables the button and restores the plain label once the 60000 ms have elapsed.
            override fun onFinish() {
                register_get_code.setEnabled(true)
                register_get_code.setText("获取验证码")
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops later ticks from updating a view on a destroyed
        // screen.
        codeCountDownTimer?.cancel()
        super.onDestroy()
    }
}
