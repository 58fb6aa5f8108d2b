/*
 * Menu screen for the user's contracts. The back icon closes it, and each of the two rows opens
 * MyContractListActivity with a "status" extra (0 for rl_0, 1 for rl_1) that chooses which
 * contract list gets requested. HousePresenter is created here but never called, so the load
 * callbacks do nothing.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class MyContractActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_0).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("status", 0)
            toActivity(MyContractListActivity::class.java, bundle)
        }
        findViewById<RelativeLayout>(R.id.rl_1).setOnClickListener {
            val bundle = Bundle()
            // The value is stored as a boxed Int. MyContractListActivity reads it with
            // getIntExtra, so this row opens the status-1 list.
            bundle.putSerializable("status", 1)
            toActivity(MyContractListActivity::class.java, bundle)
        }
    }

    override fun onDataLoadSucc(requestCode: Int, data: Any) {
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_contract
    }

}
