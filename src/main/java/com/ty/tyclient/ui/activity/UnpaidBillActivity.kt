/*
 * Lists the unpaid bills of one property and builds a payment request from the cost items the user
 * ticks. The property is chosen by the position extra from the caller. Each bill-list answer is
 * cut down to the entry at that index and shown through BillList1Adapter, which shares mData. The
 * select-all box sets the select flag on every cost item, and once the terms box is ticked the pay
 * button gathers the selected ids into a BillCreatePayRequest for PayModeActivity. The list is
 * fetched again on restart and after an OK activity result.
 */
package com.ty.tyclient.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.adapter.BillList1Adapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.BillListBean
import com.ty.tyclient.bean.BillListBeanBody
import com.ty.tyclient.bean.request.BillCreatePayRequest
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

/**
 * 未支付账单
 */
class UnpaidBillActivity:BaseMvpActivity<HousePresenter>(),HouseContract.View {

    /**
     * Built fresh inside the pay button handler and not read anywhere before that assignment.
     */
    private lateinit var mRequest: BillCreatePayRequest
    lateinit var mAdapter: BillList1Adapter
    /**
     * The adapter is given this same list instance, so changes to the items' select flags appear
     * after the adapter is notified.
     */
    private var mData= mutableListOf<BillListBeanBody>()
    /**
     * Index into the server's bill list of the property to show; the default -1 matches no index,
     * which leaves the screen empty.
     */
    private var mPos = -1
    override fun getLayout(): Int {
        return R.layout.activity_unpaid_bill
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            val mBundle = intent.extras
            if (mBundle != null) {
                mPos=mBundle.getInt("position",-1)
            }
        }
        setTitleBar("未付账单")
        findViewById<Button>(R.id.btn_payment).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!findViewById<CheckBox>(R.id.checkbox_unpaid_bill).isChecked){
                    showToast("请同意条款")
                    return
                }
                // A new request on every tap means ids gathered on an earlier tap are not carried
                // over.
                mRequest= BillCreatePayRequest()
                mRequest.payType=1
                for (bean in mData){
                    for (item in bean.costDetailItemList){
                        if (item.select) {
                            mRequest.leaseCostDetailIdList.add(item.leaseCostDetailId)
                        }
                        // The deposit id is taken from any item with a nonzero value, whether or
                        // not that item is selected; if several have one, the last in list order
                        // wins.
                        if (item.houseDepositId!=0){
                            mRequest.houseDepositId=item.houseDepositId
                        }
                    }
                }
                var bundle = Bundle()
                bundle.putInt("type", 1)
                bundle.putSerializable("data",mRequest)
                toActivity(PayModeActivity::class.java, bundle)
            }

        })
        // The checkbox's new state is copied onto every cost item; the adapter is notified once
        // per bill, so with no bills nothing is redrawn.
        findViewById<CheckBox>(R.id.cb_select_all).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    for (bean in mData){
                        for (item in bean.costDetailItemList){
                            item.select=true
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }else{
                    for (bean in mData){
                        for (item in bean.costDetailItemList){
                            item.select=false
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

        })
        initAdapter()
        // Uses the same argument as UnpaidBillRoomActivity, so the position passed from there
        // refers to the same list order.
        mPresenter?.getBillList(0)
    }

    private fun initAdapter() {
        mAdapter=BillList1Adapter(this, mData)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_paid_bill).layoutManager=layoutManager
        findViewById<RecyclerView>(R.id.rv_paid_bill).adapter=mAdapter
        mAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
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
                    // Clearing first makes each reload replace the list, so the select flags come
                    // from the fresh objects and not from earlier ticks.
                    mData.clear()
                    //只保留所选房源的账单
                    for ((i, bill) in body.withIndex()) {
                        // For example, mPos 2 with five bills keeps only the third; an mPos past
                        // the end, or -1, leaves mData empty.
                        if (i == mPos) {
                            mData.add(bill)
                        }
                    }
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
     * Refetch whenever the activity comes back after being stopped, so the list reflects the
     * server's current state.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter?.getBillList(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result causes a refetch, and the request code is not checked, so any screen
        // returning OK triggers it.
        if (resultCode==Activity.RESULT_OK){
            mPresenter?.getBillList(0)
        }
    }

}
