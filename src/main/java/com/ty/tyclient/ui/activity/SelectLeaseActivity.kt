/*
 * Lets the user pick one lease contract from a list and returns that choice to the screen that
 * opened it. The caller's current lease id comes in through the intent extras. When the response
 * for REQUEST_LEASE_LIST arrives, rows with that id are flagged as selected before the adapter
 * redraws. Tapping a row sends that row's id and address back with RESULT_OK and closes the
 * screen. The list is requested again on every restart, and mData is shared by the load callback,
 * the adapter and the click handler.
 */
package com.ty.tyclient.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.ty.tyclient.R
import com.ty.tyclient.adapter.SelectLeaseAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.LeaseBean
import com.ty.tyclient.bean.LeaseBeanBody
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_select_lease.*

class SelectLeaseActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {

    lateinit var mAdapter: SelectLeaseAdapter

    // Lease id from the caller. It stays 0 when there are no extras or no key, and then only rows
    // whose leaseId is also 0 get marked.
    private var mLeaseId = 0

    // The same list instance is given to the adapter and read by the click handler, so a clicked
    // position indexes straight into it.
    private var mData: MutableList<LeaseBeanBody> = mutableListOf()

    override fun initData(savedInstanceState: Bundle?) {

        titleBar.setTitle("选择合同")

        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {

            }
        })
        val extras = intent.extras
        if (extras != null) {
            mLeaseId = extras.getInt(LEASE_ID, 0)
        }
        mPresenter?.getContractLease()
        // Sets up mAdapter, which onDataLoadSucc redraws when the lease list arrives.
        initAdapter()

    }

    private fun initAdapter() {
        mAdapter = SelectLeaseAdapter(this, mData)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_select_lease.layoutManager = linearLayoutManager
        rv_select_lease.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            // The caller reads the result with the companion keys. The row's address goes back
            // under LEASE_NAME.
            intent.putExtra(LEASE_ID, mData[position].leaseId)
            intent.putExtra(LEASE_NAME, mData[position].address)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_select_lease
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_LEASE_LIST -> {
                val body = (obj as LeaseBean).body
                body?.let {
                    // Clearing before adding stops a reload from onRestart from adding the rows
                    // twice.
                    mData.clear()
                    mData.addAll(it)
                    // For example, with mLeaseId 7 and rows with ids 3, 7 and 9, only the second
                    // row gets select = true. Rows that don't match keep whatever select value
                    // they arrived with.
                    for (leaseBeanBody in mData) {
                        if (leaseBeanBody.leaseId == mLeaseId) {
                            leaseBeanBody.select = true
                        }
                    }
                    mAdapter.setNewData(mData)
                }
            }
            else -> {

            }
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onRestart() {
        super.onRestart()
        // Fetches the list again so it shows changes made while another screen was on top.
        mPresenter?.getContractLease()
    }

    companion object {

        const val LEASE_ID = "leaseId"
        const val LEASE_NAME = "leaseName"

    }

}
