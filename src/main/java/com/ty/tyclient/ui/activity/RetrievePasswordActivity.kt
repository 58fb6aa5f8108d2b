/*
 * A login screen that checks the account and password fields, sends a login request through the
 * presenter, and on success stores the token and the full result before opening the home screen.
 * Two flags share the one input field: isShowPassword controls masking, and isCodeLogin switches
 * the field between password and verification-code entry, clearing its text each time. Tapping
 * get-code starts a 60-second countdown that keeps that button disabled, and onDestroy cancels the
 * countdown.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.gson.Gson
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.bean.event.RequestLogin
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_login.*

class RetrievePasswordActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {


    // Holds the running countdown so onDestroy can cancel it; it is null until get-code is first
    // tapped.
    private var codeCountDownTimer:CountDownTimer? = null

    // Code mode sets this to true and password mode resets it to false, so the next eye-icon tap
    // flips from a known state.
    private var isShowPassword = false
    private var isCodeLogin = false

    override fun createPresenter(): UserPresenter = UserPresenter()

    override fun initData(savedInstanceState: Bundle?) {
        login_show_password_layout.setOnClickListener {
            // The flag is flipped first, so the branch below applies the new state to both the
            // icon and the text transformation.
            isShowPassword = !isShowPassword
            if (isShowPassword) {
                //显示密码
                login_show_password_img
                        .setImageResource(R.mipmap.passworid_show_false)
                login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                //隐藏密码
                login_show_password_img
                        .setImageResource(R.mipmap.passworid_show_true)
                login_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
        }



        login_btn.setOnClickListener {
            if (TextUtils.isEmpty(login_user_name.text)) {
                showToast("请输入手机号或身份证号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(login_password.text)) {
                showToast("请输入密码")
                return@setOnClickListener
            }

            // The same field holds the code in code mode, so this minimum also applies to codes.
            // For example, a five-character entry shows a toast and sends no request.
            if (login_password.text.length < 6) {
                showToast("密码最少6位")
                return@setOnClickListener
            }
            // A successful result arrives in onDataLoadSucc under REQUEST_CODE_LOGIN, and error
            // text arrives through showErrorMsg.
            mPresenter?.login(RequestLogin(login_password.text.toString(), "", login_user_name.text.toString()))
        }


        login_codeOrPassword.setOnClickListener {
            isCodeLogin = !isCodeLogin
            if (isCodeLogin) {
                //验证码登录
                login_show_password_layout.visibility = View.GONE
                login_get_code.visibility = View.VISIBLE
                // Codes are shown in plain text, and setting the flag keeps the icon, the
                // transformation and the state in step.
                isShowPassword = true
                login_show_password_img
                        .setImageResource(R.mipmap.passworid_show_false)
                //显示密码
                login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                login_codeOrPassword.text ="密码登录"
                login_password.text = Editable.Factory.getInstance().newEditable("")
                login_password.hint = "请输入验证码"
            } else {
                //密码登录
                isShowPassword = false
                login_show_password_layout.visibility = View.VISIBLE
                login_get_code.visibility = View.GONE
                // Clearing the field stops text typed in one mode from being submitted in the
                // other.
                login_password.text = Editable.Factory.getInstance().newEditable("")
                login_codeOrPassword.text ="验证码登录"
                login_password.hint = "请输入密码"
            }
        }

        login_get_code.setOnClickListener {
            startTimer()
        }
        
        tv_register.setOnClickListener { 
            toActivity(RegisterActivity::class.java)
        }

    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            UserPresenter.REQUEST_CODE_LOGIN -> {
                // The login result. Any other object type here throws
                // ClassCastException.
                var loginBean : LoginBean = obj as LoginBean
                // The token and the whole login object as JSON are stored before navigation, and
                // finish removes the login screen so Back does not return to it.
                BaseApplication.sharedPreferencesHelper.put("token", loginBean.body.token)
                BaseApplication.sharedPreferencesHelper.put("login", Gson().toJson(obj))
                toActivity(MainHomeActivity::class.java)
                finish()
            }
        }

    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    private fun startTimer() {
        login_get_code.isEnabled = false
        // The countdown runs 60000 ms in 1000 ms ticks. Integer division drops the remainder, so
        // 59400 ms shows 59s; onFinish then re-enables the button and restores its label.
        codeCountDownTimer = object : CountDownTimer(60000,1000) {

            override fun onTick(millisUntilFinished: Long) {
                //计时过程显示
                login_get_code.text = " (${millisUntilFinished / 1000}s)"
            }

            override fun onFinish() {
                //计时完毕时触发
                login_get_code.isEnabled = true
                login_get_code.text = "获取验证码"
            }

        }.start()
    }



    override fun getLayout() = R.layout.activity_login

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops later ticks from writing to this activity's
        // views.
        codeCountDownTimer?.cancel()
        super.onDestroy()
    }
}
