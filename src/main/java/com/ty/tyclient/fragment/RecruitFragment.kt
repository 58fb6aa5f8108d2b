/*
 * Shows the fragment_recruit layout and creates its own UserPresenter, while its view setup and
 * both data callbacks have empty bodies.
 */
package com.ty.tyclient.fragment

import android.view.View
import com.ty.tyclient.R
import com.ty.tyclient.base.MvpFragment
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class RecruitFragment : MvpFragment<UserPresenter>(), UserContract.View {
    override fun getLayout(): Int {
        return R.layout.fragment_recruit
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun initView(view: View) {
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {

    }
}
