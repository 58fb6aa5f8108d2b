/*
 * Login screen with two modes, password and SMS code, switched by one toggle that also resets the
 * input field and its masking. The login button checks the fields for the current mode and sends a
 * RequestLogin through the presenter. A successful response stores the token and the whole
 * response in shared preferences, then opens the home screen. Requesting a code sends
 * RequestSmsCode, and once the server confirms, a 60-second countdown disables the code button;
 * onDestroy cancels the countdown.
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
import com.ty.tyclient.bean.SmsCodeBean
import com.ty.tyclient.bean.event.RequestLogin
import com.ty.tyclient.bean.event.RequestSmsCode
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {
    // The timer is kept here so that onDestroy can cancel it.
    private var codeCountDownTimer: CountDownTimer? = null
    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The eye toggle flips isShowPassword and then sets the icon and the transformation method
        // to match the new value.
        login_show_password_layout.setOnClickListener {
            //切换是否显示密码
            this.isShowPassword = !isShowPassword
            //判断
            if (isShowPassword) {
                login_show_password_img.setImageResource(R.mipmap.passworid_show_false)
                login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                login_show_password_img.setImageResource(R.mipmap.passworid_show_true)
                login_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
        }
        //登录
        login_btn.setOnClickListener {
            // Both modes require the username field, so this check comes before the mode branch.
            if (TextUtils.isEmpty(login_user_name.getText())) {
                showToast("请输入手机号或身份证号")
                return@setOnClickListener
            }
            //短信验证登录
            if (isCodeLogin) {
                if (TextUtils.isEmpty(login_password.getText())) {
                    showToast("请输入验证码")
                    return@setOnClickListener
                }
                // Only a minimum is enforced: 5 characters are rejected, while 6 or more are sent.
                if (login_password.getText().length < 6) {
                    showToast("请输入6位验证码")
                    return@setOnClickListener
                }
                // In code mode the first RequestLogin argument is empty and the code goes second;
                // password mode swaps these two positions.
                mPresenter?.login(RequestLogin("", login_password.getText().toString(), login_user_name.getText().toString()))
            } else {
                if (TextUtils.isEmpty(login_password.getText())) {
                    showToast("请输入密码")
                    return@setOnClickListener
                }
                // Lengths from 8 to 20 pass; for example, 7 or 21 characters are rejected.
                if (login_password.getText().length < 8 || login_password.getText().length > 20) {
                    showToast("密码为8~20位")
                    return@setOnClickListener
                }
                mPresenter?.login(RequestLogin(login_password.getText().toString(), "", login_user_name.getText().toString()))
            }
        }
        //短信验证登录和账号密码登录切换
        login_codeOrPassword.setOnClickListener {
            //短信验证登录
            this.isCodeLogin = !isCodeLogin
            // Code mode hides the eye toggle, shows the get-code button and shows the text
            // unmasked. It sets isShowPassword to true to match, and clears the field so text
            // typed in one mode is never submitted in the other.
            if (isCodeLogin) {
                login_show_password_layout.setVisibility(View.GONE)
                login_get_code.setVisibility(View.VISIBLE)
                isShowPassword = true
                login_show_password_img.setImageResource(R.mipmap.passworid_show_false)
                login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                login_codeOrPassword.setText("账号密码登录")
                tv_login_type.setText("短信验证登录")
                //清空内容
                login_password.setText(Editable.Factory.getInstance().newEditable(""))
                login_password.setHint("请输入验证码")
            } else {

                // Password mode masks the text again and resets isShowPassword to false, so the
                // eye icon and the flag agree.
                isShowPassword = false
                login_show_password_img.setImageResource(R.mipmap.passworid_show_true)
                login_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                login_show_password_layout.setVisibility(View.VISIBLE)
                //账号密码登录
                login_get_code.setVisibility(View.GONE)
                //清空内容
                login_password.setText(Editable.Factory.getInstance().newEditable(""))
                login_codeOrPassword.setText("短信验证登录")
                tv_login_type.setText("账号密码登录")
                login_password.setHint("请输入密码")
            }

        }
        //获取验证码
        login_get_code.setOnClickListener {
            if (TextUtils.isEmpty(login_user_name.getText())) {
                showToast("请输入手机号或身份证号")
                return@setOnClickListener
            }
            // The code request uses the same username field that login uses. The "1" is passed as
            // it stands.
            mPresenter?.smsCode(RequestSmsCode(login_user_name.text.toString(), "1"))
        }

        //注册
        tv_register.setOnClickListener {
            toActivity(RegisterActivity::class.java)
        }
        //重置密码
        tv_reset_password.setOnClickListener {
            toActivity(ResetPassword1Activity::class.java)
        }
    }

    //记录是否使用验证码登录
    private var isCodeLogin = false

    //记录是否现实密码
    private var isShowPassword = false

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // Other codes are ignored.
        when (requestCode) {
            UserPresenter.REQUEST_CODE_LOGIN -> {
                val loginBean = obj as LoginBean
                if (loginBean.code == Constants.SUCCESS) {
                    // The !! throws if a success response has a null body, so the token is stored
                    // only when a body is present.
                    BaseApplication.sharedPreferencesHelper.put("token", loginBean.body!!.token)
                    // The full LoginBean is serialized with Gson and stored under "login",
                    // alongside the separate token.
                    BaseApplication.sharedPreferencesHelper.put("login", Gson().toJson(loginBean))
                    toActivity(MainHomeActivity::class.java)
                    // finish removes the login screen from the back stack, so pressing back on the
                    // home screen does not return here.
                    finish()
                } else {
                    showToast("" + loginBean.msg)
                }
            }
            UserPresenter.REQUEST_CODE_SMS_CODE -> {
                val smsCodeBean = obj as SmsCodeBean
                if (smsCodeBean.code == Constants.SUCCESS) {
                    showToast("发送成功")
                    // The countdown starts only after the server confirms the send; a failure
                    // leaves the button enabled for another try.
                    startTimer()
                } else {
                    showToast("" + smsCodeBean.msg)
                }
            }
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    private fun startTimer() {
        // The button stays disabled for the whole 60 seconds, and onFinish enables it again and
        // restores its label.
        login_get_code.setEnabled(false)
        codeCountDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction; for example, 59,400 ms remaining shows as
                // 59s.
                login_get_code.setText(" (" + millisUntilFinished / 1000 + "s)")
            }

            override fun onFinish() {
                login_get_code.setEnabled(true)
                //恢复原来的样式
                login_get_code.setText("获取验证码")
            }
        }.start()
    }

    // A failed login or code request shows nothing extra here; messages come only through
    // showErrorMsg.
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {}

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops onTick and onFinish from touching the button
        // after the activity is gone.
        codeCountDownTimer?.cancel()
        super.onDestroy()
    }
}
