/*
 * Lists every property that has unpaid bills and opens the bill screen for the property the user
 * taps. The bill list is fetched on start and on each restart, copied into mData, which
 * BillListRoomAdapter shares, and redrawn. A tap sends the row position to UnpaidBillActivity,
 * which fetches the same list again and keeps only that index.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.adapter.BillListRoomAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.BillListBean
import com.ty.tyclient.bean.BillListBeanBody
import com.ty.tyclient.bean.request.BillCreatePayRequest
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

/**
 * 未支付账单(房源列表)
 */
class UnpaidBillRoomActivity:BaseMvpActivity<HousePresenter>(),HouseContract.View {

    private var mRequest: BillCreatePayRequest?=null
    lateinit var mAdapter:BillListRoomAdapter
    /**
     * Shared with BillListRoomAdapter and refilled in place on every successful load.
     */
    private var mData= mutableListOf<BillListBeanBody>()
    override fun getLayout(): Int {
        return R.layout.activity_unpaid_bill_room
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleBar("未付账单(房源列表)")
        initAdapter()
        mPresenter?.getBillList(0)
    }

    private fun initAdapter() {
        mAdapter=BillListRoomAdapter(this, mData)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_paid_bill).layoutManager=layoutManager
        findViewById<RecyclerView>(R.id.rv_paid_bill).adapter=mAdapter
        mAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    var bundle = Bundle()
                    // Only the index is passed, not the bill itself; it points at the right
                    // property only if the second fetch returns the bills in the same order.
                    bundle.putInt("position", position)
                    toActivity(UnpaidBillActivity::class.java, bundle)
                }
        })
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }
    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_GET_BILL_LIST -> {
                val body = (obj as BillListBean).body
                if (body!=null){
                    // Replacing rather than appending keeps repeated loads from onRestart from
                    // duplicating rows; a null body leaves the previous rows on screen.
                    mData.clear()
                    mData.addAll(body)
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

    /**
     * Refetch on coming back from UnpaidBillActivity or any other screen that stopped this one.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter?.getBillList(0)
    }

}
