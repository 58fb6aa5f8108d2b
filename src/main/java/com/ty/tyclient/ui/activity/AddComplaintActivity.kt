/*
 * Lets the user file a complaint against one of their leases. The select button opens
 * SelectLeaseActivity for a result. onActivityResult stores the chosen lease id and name and shows
 * the name on screen. The title bar's right button runs submit, which checks that a lease and some
 * text are present, fills the request and hands it to the presenter. A successful create result
 * closes the screen.
 */
package com.ty.tyclient.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.request.CreateComplaintRequest
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException

/**
 * @Description: 投诉相关
 */
class AddComplaintActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {

    /**
     * One request object is kept for the whole screen; each submit overwrites its lease id and
     * content before sending.
     */
    private var mRequest = CreateComplaintRequest() //创建投诉请求
    //需要上传的合同id
    private var mLeaseId: Int = 0
    /**
     * Used only to label the chosen contract on screen; it is not sent with the request.
     */
    private var mLeaseName: String = ""

    override fun createPresenter(): UserPresenter? {
        return UserPresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleBar).setRightTitle("提交")
        findViewById<TitleBar>(R.id.titleBar).setTitle("新增投诉")
        findViewById<TitleBar>(R.id.titleBar).setRightColor(resources.getColor(R.color.color_333333))
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                submit()
            }

        })
        findViewById<Button>(R.id.btn_add_complaint_select_contract).setOnClickListener {
            var bundle = Bundle()
            bundle.putInt("leaseId", mLeaseId)
            // Code 999 must match the check in onActivityResult, or the chosen lease is never read
            // back. The current id is sent as "leaseId" so the picker receives the existing
            // choice.
            toActivityForResult(SelectLeaseActivity::class.java, bundle, 999)
        }
    }

    private fun submit() {
        // Zero means no lease has been picked yet. It is the starting value and also the fallback
        // when the result has no "leaseId".
        if (mLeaseId == 0) {
            showToast("请选择合同")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_add_complaint__complaint_content).text))
            showToast("请输入投诉内容")
        else {
            mRequest.contractLeaseId = mLeaseId
            mRequest.complaintContent = findViewById<EditText>(R.id.ed_add_complaint__complaint_content).text.toString()
            // Nothing is sent if no presenter exists. Results come back through onDataLoadSucc or
            // showErrorMsg.
            mPresenter?.createComplaintCustomer(mRequest)
        }
    }

    override fun onDataLoadSucc(requestCode: Int, result: Any) {
        // Only REQUEST_CREATE_COMPLAINT is handled: it shows the server message, if any, then
        // closes the screen.
        if (requestCode == UserPresenter.REQUEST_CREATE_COMPLAINT) {
            val rootResponse = result as RootResponse
            rootResponse.msg?.let { showApplicationToast(it) }
            finish()
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result keeps the earlier selection and label.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK && data != null) {
            mLeaseId = data.getIntExtra("leaseId", 0)
            mLeaseName = data.getStringExtra("leaseName")
            findViewById<TextView>(R.id.rv_complaint_name).text = "合同地址:" + mLeaseName
            log(mLeaseId.toString())
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun getLayout(): Int {
        return R.layout.activity_add_complaint
    }

}
