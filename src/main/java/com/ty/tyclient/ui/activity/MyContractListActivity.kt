/*
 * Shows one list of contracts and opens a detail screen when a row is tapped. initData reads
 * "status" (0 if there are no extras), sets the matching title and asks HousePresenter for that
 * electronic list. The answer arrives in onDataLoadSucc, which builds the RecyclerView only when
 * the response code equals Constants.SUCCESS. The same status is forwarded to
 * ContractDetailActivity together with the tapped row.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.R
import com.ty.tyclient.adapter.ContractListAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.ElectronicListBean
import com.ty.tyclient.bean.event.RequestElectronicList
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class MyContractListActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    /**
     * Kept as a field because the item click handler passes it on to the detail screen.
     */
    var status = 0
    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            status = this.intent.getIntExtra("status", 0)
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        // Any status other than 0 falls into the else branch, so only list 0 or list 1 is ever
        // requested.
        if (status == 0) {
            mPresenter?.electronicList(RequestElectronicList(0))
            findViewById<TextView>(R.id.tv_title).text = "我的未签合同"
        } else {
            mPresenter?.electronicList(RequestElectronicList(1))
            findViewById<TextView>(R.id.tv_title).text = "我的有效合同"
        }
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, data: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_ELECTRONIC_LIST -> {
                data as ElectronicListBean
                if (data.code == Constants.SUCCESS) {
                    // The adapter and layout manager are rebuilt on each successful response. A
                    // non-success code leaves the RecyclerView without an adapter, so nothing is
                    // shown.
                    val adapter = ContractListAdapter(this, data.body.rows)
                    val linearLayoutManager = LinearLayoutManager(this)
                    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                    findViewById<RecyclerView>(R.id.rv_contract).layoutManager = linearLayoutManager
                    findViewById<RecyclerView>(R.id.rv_contract).adapter = adapter
                    adapter.setNewData(data.body.rows)
                    adapter.setOnItemChildClickListener { adapter, view, position ->
                        when (view?.id) {
                            R.id.rl_item -> {
                                val bundle = Bundle()
                                // Indexes the same rows captured in this response that the adapter
                                // was given, so position lines up with the tapped item.
                                bundle.putSerializable("data", data.body.rows[position])
                                bundle.putInt("status", status)
                                toActivity(ContractDetailActivity::class.java, bundle)
                            }
                        }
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
        return R.layout.activity_my_contract_list
    }

}
