/*
 * First step of a password reset: it takes a phone number and an SMS code, asks the presenter to
 * send the code and later to check it, and on success hands both values to ResetPassword2Activity
 * and closes. Presenter results come back through onDataLoadSucc and are told apart by request
 * code. A successful send starts a 60-second countdown that keeps the send button disabled, and
 * onDestroy cancels it.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.SmsCodeBean
import com.ty.tyclient.bean.event.RequestCheckSmsCode
import com.ty.tyclient.bean.event.RequestSmsCode
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_reset_password1.*

class ResetPassword1Activity : BaseMvpActivity<UserPresenter>(), UserContract.View {
    private var mPhone: String? = null
    // Holds the running countdown so onDestroy can cancel it; it stays null until the first
    // successful send.
    private var codeCountDownTimer: CountDownTimer? = null


    override fun initData(savedInstanceState: Bundle?) {
        reset_btn.setOnClickListener {
            // The checks run in order (phone, empty code, then code length); the first to fail
            // shows a toast and returns before the presenter is called.
            if (TextUtils.isEmpty(reset_user_name.text)) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_reset_code.text)){
                showToast("请输入验证码")
                return@setOnClickListener
            }
            // Only a lower bound on length is enforced here.
            if (et_reset_code.text.length<6){
                showToast("请输入6位验证码")
                return@setOnClickListener
            }
            // Sends the phone, the fixed value "5" and the code; if mPresenter is null nothing is
            // sent. The answer arrives under REQUEST_CHECK_SMS_CODE.
            mPresenter?.checkSmsCode(
                RequestCheckSmsCode(
                    reset_user_name.text.toString(),
                    "5",
                    et_reset_code.text.toString()
                )
            )
        }
        reset_get_code.setOnClickListener {
            if (TextUtils.isEmpty(reset_user_name.text)) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            // The timer starts only when this request comes back successful, so a failed send
            // leaves the button usable.
            mPresenter?.smsCode(
                RequestSmsCode(
                    reset_user_name.text.toString(),
                    "5"
                )
            )
        }
        back.setOnClickListener {
            finish()
        }
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_reset_password1
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            // REQUEST_CODE_SMS_CODE always carries a SmsCodeBean and REQUEST_CHECK_SMS_CODE a
            // RootResponse; the casts depend on that pairing.
            UserPresenter.REQUEST_CODE_SMS_CODE -> {
                val bean = obj as SmsCodeBean
                if (bean.code == Constants.SUCCESS) {
                    showToast("发送成功")
                    startTimer()
                } else {
                    showToast(bean.msg.toString())
                }
            }
            UserPresenter.REQUEST_CHECK_SMS_CODE -> {
                val response = obj as RootResponse
                if (response.code==Constants.SUCCESS){
                    showToast(response.msg.toString())
                    val bundle = Bundle()
                    // The phone and code are read from the fields when the response arrives, not
                    // when the request was sent. The keys "phone" and "sms" must match what
                    // ResetPassword2Activity reads with !!.
                    bundle.putString("phone", reset_user_name.text.toString())
                    bundle.putString("sms",et_reset_code.text.toString())
                    toActivity(ResetPassword2Activity::class.java, bundle)
                    // Finishing takes step one off the back stack before step two appears.
                    finish()
                }else{
                    showToast(response.msg.toString())
                }
            }
        }
    }

    // Failures get no handling here; messages reach the user only through showErrorMsg.
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    private fun startTimer() {
        reset_get_code.isEnabled = false
        // The timer runs for 60000 ms and ticks every 1000 ms. Remaining milliseconds are
        // integer-divided into seconds, so 59500 ms shows " (59s)". The button stays disabled, so
        // no second timer can start before onFinish.
        codeCountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                reset_get_code.text = " (${millisUntilFinished / 1000}s)"
            }

            override fun onFinish() {
                reset_get_code.isEnabled = true
                reset_get_code.text = "获取验证码"
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling before super stops later ticks from writing to the button of a destroyed
        // screen.
        codeCountDownTimer?.cancel()
        super.onDestroy()
    }
}
