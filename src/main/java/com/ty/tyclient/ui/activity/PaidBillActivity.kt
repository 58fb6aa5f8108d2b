/*
 * Lists the user's paid bills. initData sets the title and back button, builds the adapter over
 * mData, then asks HousePresenter for bill list 1. onDataLoadSucc refills mData from the returned
 * body and hands it to the adapter. initAdapter runs before the request so that mAdapter is
 * initialised when the response arrives.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.R
import com.ty.tyclient.adapter.BillList1Adapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.BillListBean
import com.ty.tyclient.bean.BillListBeanBody
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class PaidBillActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    lateinit var mAdapter: BillList1Adapter
    /**
     * Owned by the activity and given to the adapter when the adapter is created. Each response
     * refills this list in place rather than replacing it.
     */
    private val mData = mutableListOf<BillListBeanBody>()
    override fun initData(savedInstanceState: Bundle?) {
        setTitleBar("已付账单")
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
        initAdapter()
        mPresenter?.getBillList(1)
    }

    private fun initAdapter() {
        mAdapter = BillList1Adapter(this, mData)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_paid_bill).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_paid_bill).adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->

        }
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, data: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_GET_BILL_LIST -> {
                data as BillListBean
                val body = data.body
                // A null body leaves the previous rows on screen. Any non-null body, even an empty
                // one, replaces them completely, so an empty body clears the list.
                if (body != null) {
                    mData.clear()
                    mData.addAll(body)
                    if (mAdapter != null) {
                        mAdapter.setNewData(mData)
                    }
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
        return R.layout.activity_paid_bill
    }

}
