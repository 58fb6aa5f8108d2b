/*
 * Shows the user's deposits and lets them pick unpaid ones to pay. The presenter loads the list
 * when the screen starts and again on every restart, and the result arrives in onDataLoadSucc,
 * which refills the list the adapter shows. Tapping a row toggles its selection. The payment
 * button requires the terms checkbox, then sends the selected ids to PayModeActivity.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.ty.tyclient.R
import com.ty.tyclient.adapter.DepositAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.DepositListBean
import com.ty.tyclient.bean.DepositListBeanRow
import com.ty.tyclient.bean.request.CreatePayRequest
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_unpaid_bill.*

class DepositListActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {

    override fun getLayout(): Int = R.layout.activity_unpaid_bill


    // Backing list handed to the adapter at construction; each row's select flag holds the user's
    // choice and is read back when paying.
    private var mData: MutableList<DepositListBeanRow> = mutableListOf()
    private lateinit var mRequest: CreatePayRequest

    /**
     * 适配器
     */
    lateinit var mAdapter: DepositAdapter

    override fun initData(savedInstanceState: Bundle?) {
        setTitleBar("我的定金")
        cb_select_all.visibility = View.GONE

        mPresenter?.getDepositList()

        btn_payment.setOnClickListener {
            if (!checkbox_unpaid_bill.isChecked) {
                showToast("请同意条款")
                return@setOnClickListener
            }
            // A new request is built on each tap, so ids from an earlier tap never carry over;
            // rows flagged select are added in list order.
            mRequest = CreatePayRequest()
            mRequest.payType = 1
            mData.forEach {
                if (it.select) {
                    mRequest.houseDepositIdList.add(it.id)
                }
            }
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putSerializable("data", mRequest)
            toActivity(PayModeActivity::class.java, bundle)

        }
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = DepositAdapter(this, mData)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL

        rv_paid_bill.layoutManager = layoutManager
        rv_paid_bill.adapter = mAdapter
        // Only rows with payStatus 0 can be toggled; a tap on a row with any other status is
        // ignored.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mData[position].payStatus != 0) {
                return@setOnItemClickListener
            }
            mData[position].select = !mData[position].select
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_CODE_DEPOSIT_LIST -> {
                val bean = obj as DepositListBean

                // If body or rows is null, the list stays as it was; otherwise mData is cleared
                // and refilled before the adapter is given it.
                bean.body?.rows?.let {
                    mData.clear()
                    mData.addAll(it)
                    mAdapter.setNewData(mData)
                }
            }
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    // Each restart from the stopped state requests the list again, and onDataLoadSucc replaces the
    // rows, dropping earlier selections.
    override fun onRestart() {
        super.onRestart()
        mPresenter?.getDepositList()
    }

}
