/*
 * Lets the user change their password. The back icon closes the screen, and the confirm button
 * runs a chain of local checks before handing the old and new password to UserPresenter. The
 * presenter's reply comes back through onDataLoadSucc under REQUEST_CODE_UPDATE_PASSWORD: a
 * success message closes the screen, and any other message is shown as a toast.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.text.TextUtils

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.bean.event.RequestUpdatePassword
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_update_password.*

/**
 * 修改密码
 */
class UpdatePasswordActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {

    override fun initData(savedInstanceState: Bundle?) {
        img_back.setOnClickListener {
            finish()
        }
        // Each check returns from the listener at its first failure, so only one toast appears and
        // no request is sent until every check passes. The order is: old password present, new
        // password present, length, confirmation match, then old differs from new.
        btn_confirm.setOnClickListener {
            if (TextUtils.isEmpty(update_original_password.text)) {
                showToast("请输入原密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(update_new_password.text)) {
                showToast("请输入新密码")
                return@setOnClickListener
            }
            // Length counts raw characters, spaces included. So 8 and 20 pass, while 7 or 21 are
            // rejected.
            if (update_new_password.text.length < 8 || update_new_password.text.length > 20) {
                showToast("密码为8~20位")
                return@setOnClickListener
            }
            val newPassword = update_new_password.text.toString()
            val reNewPassword = register_re_password.text.toString()
            if (newPassword != reNewPassword) {
                showToast("两次密码输入不一致")
                return@setOnClickListener
            }
            val oldPassword = update_original_password.text.toString()
            if (oldPassword == newPassword) {
                showToast("新密码与原密码一致")
                return@setOnClickListener
            }
            // When mPresenter is null, nothing is sent and no message appears.
            mPresenter?.let {
                it.updatePassword(
                    RequestUpdatePassword(
                        update_original_password.text.toString(),
                        update_new_password.text.toString()
                    )
                )
            }
        }
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            UserPresenter.REQUEST_CODE_UPDATE_PASSWORD -> {
                val bean = obj as LoginBean
                // Success is decided by comparing the message text with the exact string 成功, not
                // by a status code. Any other message text is shown unchanged.
                if (bean.msg == "成功") {
                    showToast("密码修改成功")
                    finish()
                } else {
                    showToast("${bean.msg}")
                }
            }
        }
    }

    // Text errors from the presenter are only shown. The screen stays open so the user can try
    // again.
    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun getLayout(): Int {
        return R.layout.activity_update_password
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

}
