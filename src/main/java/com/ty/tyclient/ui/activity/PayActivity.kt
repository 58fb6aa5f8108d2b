/*
 * Payment settings screen. The back icon closes it, the introduction row opens
 * UpdatePasswordActivity, and on start it requests the user info through UserPresenter. A
 * successful info response is not used; any other response code shows the server's message as a
 * toast.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.InfoBean
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class PayActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.rl_introduction).setOnClickListener {
            toActivity(UpdatePasswordActivity::class.java)
        }

        // The result comes back in onDataLoadSucc under UserPresenter.REQUEST_GET_INFO.
        mPresenter?.getInfo()
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, data: Any) {
        when (requestCode) {
            UserPresenter.REQUEST_GET_INFO -> {
                data as InfoBean
                if (data.code == Constants.SUCCESS) {

                } else {
                    // If msg is null, the string template shows the text null rather than
                    // throwing.
                    showToast("${data.msg}")
                }
            }
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun getLayout(): Int {
        return R.layout.activity_pay
    }

}
