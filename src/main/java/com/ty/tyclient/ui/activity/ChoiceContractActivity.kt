/*
 * An empty screen that loads the activity_select_contract layout and creates a UserPresenter.
 * initData sets nothing up and load results are ignored; only error messages reach the user, as
 * toasts.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class ChoiceContractActivity :BaseMvpActivity<UserPresenter>(),UserContract.View {
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun onDataLoadSucc(requestCode: Int, result: Any) {
    }

    override fun createPresenter(): UserPresenter? {
        return  UserPresenter()
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun getLayout(): Int {
        return  R.layout.activity_select_contract
    }

}
