/*
 * Shows the lease terms passed in from the previous signing step and, when the next button is
 * tapped, asks HousePresenter to save a contract from them. initData copies the intent extras into
 * the fields, fills the text views and wires the buttons. The presenter's reply comes back through
 * onDataLoadSucc, which on success hands the contract's view link and number to Signing3Activity.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.bean.SaveContract
import com.ty.tyclient.bean.event.RequestSave
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.util.ToolUtil
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_signing2_2.*

class Signing22Activity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    override fun getLayout(): Int = R.layout.activity_signing2_2

    override fun createPresenter(): HousePresenter? {
        return HousePresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When extras exist, each string extra must be present, since casting a missing (null) one
        // to String throws; without extras the field defaults below are shown.
        if (intent.extras != null) {
            mData = intent.getSerializableExtra("data") as PageBean.BodyBean.RowsBean
            start_date = intent.getStringExtra("start_date") as String
            end_date = intent.getStringExtra("end_date") as String
            deposit = intent.getIntExtra("deposit", 0)
            choice = intent.getIntExtra("choice", 0)
            pay_choice = intent.getStringExtra("pay_choice") as String
            rent = intent.getStringExtra("rent") as String
        }
        img_back.setOnClickListener { finish() }
        //支付方式
        tv_pay.text = pay_choice
        //开始日期
        tv_start_date.text = start_date
        //结束日期
        tv_end_date.text = end_date
        //月租金
        tv_pay_price.text = rent

        // Any type other than 1 or 2 leaves tv_name as the layout sets it.
        if (mData?.type == 1) {
            tv_name.text = "整租·" + mData?.appBuildingName
        } else if (mData?.type == 2) {
            tv_name.text = "合租·" + mData?.appBuildingName
        }

        btn_next.setOnClickListener {
            // Arguments are positional and must follow RequestSave's constructor order: start_date
            // goes last, after the current time from ToolUtil, and rent is shown on screen but not
            // sent. The !! throws if mData or its planId is null.
            mPresenter?.save(
                RequestSave(
                    mData?.accountNo.toString(),
                    mData?.planId!!,
                    end_date,
                    deposit,
                    choice,
                    pay_choice,
                    ToolUtil.getDateTime(),
                    start_date

                )
            )
        }

    }

    // These are initialised when the activity is constructed, so the defaults are in place before
    // initData overwrites them.
    var mData: PageBean.BodyBean.RowsBean? = null
    var start_date = ""
    var end_date = ""
    var deposit = 0
    var choice = 0
    var rent = ""
    var pay_choice = ""

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // 生成合同
        if (requestCode == HousePresenter.REQUEST_CODE_SAVE) {
            val result = obj as SaveContract
            // The page only moves on for REQUEST_CODE_SAVE with code "1000". Any other result code
            // does nothing here, and load failures are ignored.
            if (result.code == Constants.SUCCESS) {
                showToast("成功")
                val bundle = Bundle()
                // These keys must match the ones Signing3Activity reads from its intent.
                bundle.putString("applyViewLink", result.body.applyViewLink)
                bundle.putString("applyNo", result.body.applyNo)
                toActivity(Signing3Activity::class.java, bundle)
            }

        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }
}
