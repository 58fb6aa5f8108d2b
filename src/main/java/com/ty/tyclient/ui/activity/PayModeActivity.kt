/*
 * Pays through Alipay for either a lease cost (type 0) or a bill (type 1). initData keeps the
 * request passed in "data", and the submit button sets payType to 1 and sends it through
 * HousePresenter. The REQUEST_CREATE_PAY response carries a sign string, which a background thread
 * hands to PayTask. The SDK result is posted to mHandler, which finishes the screen with RESULT_OK
 * when the status is "9000" and otherwise shows a failure toast.
 */
package com.ty.tyclient.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Button
import com.alipay.sdk.app.PayTask
import com.ty.tyclient.R
import com.ty.tyclient.adapter.BillList1Adapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.BillListBeanBody
import com.ty.tyclient.bean.CreatePayBean
import com.ty.tyclient.bean.PayResult
import com.ty.tyclient.bean.request.BillCreatePayRequest
import com.ty.tyclient.bean.request.CreatePayRequest
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class PayModeActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    lateinit var mAdapter: BillList1Adapter
    private lateinit var mRequest: CreatePayRequest
    private lateinit var mBillRequest: BillCreatePayRequest
    /**
     * Chooses which of mRequest or mBillRequest initData fills and submit uses. Only the matching
     * lateinit is set, so the caller's "type" and "data" extras must agree.
     */
    private var mType = 0
    private val mData = mutableListOf<BillListBeanBody>()

    override fun initData(savedInstanceState: Bundle?) {
        setTitleBar("支付方式")
        if (intent.extras != null) {
            // Without extras, mType stays 0 and mRequest is never assigned, so the caller must
            // supply both extras.
            mType = this.intent.getIntExtra("type", 0)
            when (mType) {
                0 -> {
                    mRequest =
                        this.intent.getSerializableExtra("data") as CreatePayRequest
                }
                1 -> {
                    mBillRequest =
                        this.intent.getSerializableExtra("data") as BillCreatePayRequest
                }
            }
        }

        findViewById<Button>(R.id.btn_pay_mode_submit).setOnClickListener {
            when (mType) {
                0 -> {
                    mRequest.payType = 1
                    mPresenter?.createLeaseCostDetailPay(mRequest)
                }
                1 -> {
                    mBillRequest.payType = 1
                    mPresenter?.billCreateLeaseCostDetailPay(mBillRequest)
                }
            }
        }
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun onDataLoadSucc(requestCode: Int, data: Any) {
        when (requestCode) {
            // The created payment, with the Alipay sign string.
            HousePresenter.REQUEST_CREATE_PAY -> {
                data as CreatePayBean
                val body = data.body
                if (body != null) {
                    // The Alipay SDK call blocks, so it runs off the main thread
                    val runnable = Runnable {
                        val alipay = PayTask(this)
                        val result: Map<String, String> =
                            alipay.payV2(body.aliPayResponse.aliPaySign, true)
                        // Carries the SDK result map back. mHandler was built during construction
                        // on the main thread, so handleMessage runs there and may update the UI.
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(runnable)
                    payThread.start()
                }
            }
        }
    }

    /**
     * Message codes shared by the pay thread and mHandler. Only SDK_PAY_FLAG is ever sent.
     */
    val SDK_PAY_FLAG: Int = 1
    private val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // PayResult wraps the raw map so that resultStatus can be read. The cast
                    // relies on payV2 returning a string-to-string map.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    // "9000" marks a successful payment
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showApplicationToast("支付成功")
                        // Tells a caller that started this screen for a result that the payment
                        // succeeded.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showToast("支付失败")
                    }
                }

                SDK_AUTH_FLAG -> {
                }

                else -> {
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
        return R.layout.activity_pay_mode
    }

}
