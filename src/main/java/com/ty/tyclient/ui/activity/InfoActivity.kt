/*
 * Shows the signed-in user's profile and lets them edit and save their payment details. initData
 * wires the buttons and calls the presenter's getInfo, and the result comes back through
 * onDataLoadSucc, which fills the views and records whether the user is authenticated. Save copies
 * four text fields into one reused RequestUpdateInfo and passes it to updateInfo. onRestart
 * fetches the profile again, so the screen is refreshed after the user comes back from the
 * password, phone or authentication screens.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.InfoBean
import com.ty.tyclient.bean.event.RequestUpdateInfo
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_my_info.*

/**
 *
 * Description： 个人信息
 *
 */

class InfoActivity : BaseMvpActivity<UserPresenter?>(), UserContract.View {

    // One request object is reused for every save, and each save overwrites its four payment
    // fields before sending. Any other fields keep whatever values they already hold.
    private var mRequest = RequestUpdateInfo();

    //是否实名认证
    var mIsAuthentication = false;
    override fun getLayout(): Int {
        return R.layout.activity_my_info
    }

    override fun initData(savedInstanceState: Bundle?) {
        img_back.setOnClickListener {
            finish()
        }
        img_update_password.setOnClickListener {
            toActivity(UpdatePasswordActivity::class.java)
        }
        img_update_phone.setOnClickListener {
            toActivity(UpdatePhoneActivity::class.java)
        }

        // This row navigates only while mIsAuthentication is false. The flag stays false until a
        // getInfo response sets it, so before the first response a tap always opens the
        // authentication screen.
        tv_authentication_status_layout.setOnClickListener {
            if(!mIsAuthentication){
                toActivity(UserAuthenticationActivity::class.java)
            }
        }
        // The result arrives asynchronously in onDataLoadSucc, after all the listeners are in
        // place.
        mPresenter?.getInfo()
        // Save reads whatever the views currently show, so loaded values the user did not edit are
        // sent back unchanged.
        my_info_save.setOnClickListener {
            mRequest.aliPayAccount = tv_alipay.text.toString()
            mRequest.bankCardNo = tv_bank_code_no.text.toString()
            mRequest.bankName = tv_bank_name.text.toString()
            mRequest.weChatAccount = tv_wechat.text.toString()
            mPresenter?.updateInfo(mRequest)
        }
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // Only REQUEST_GET_INFO is handled, and its result is cast to InfoBean. Responses with any
        // other code change nothing on this screen.
        if (requestCode == UserPresenter.REQUEST_GET_INFO) {
            val bean = obj as InfoBean
            // If the body is null, the flag and all views keep their previous state.
            if(null!=bean.body){
                mIsAuthentication = bean.body.isIsAuthentication;
                // The flag is also saved under "isAuthentication" so it can be read from
                // preferences without another request.
                BaseApplication.sharedPreferencesHelper.put("isAuthentication",bean.body.isIsAuthentication)
                if(bean.body.isIsAuthentication){
                    tv_authentication_status.setText("已认证")
                    tv_authentication_status?.setTextColor(resources.getColor(R.color.color_333333))
                }else{
                    tv_authentication_status.setText("未认证")
                    tv_authentication_status?.setTextColor(resources.getColor(R.color.color_FA5454))
                }
                tv_phone.setText(bean.body?.phoneNo)
                tv_name.setText(bean.body?.name)
                tv_identity.setText(bean.body?.identity)
                tv_alipay.setText(bean.body?.aliPayAccount)
                tv_bank_code_no.setText(bean.body?.bankCardNo)
                tv_bank_name.setText(bean.body?.bankName)
                tv_wechat.setText(bean.body?.weChatAccount)
            }
        }
    }

    // A failed request changes nothing on this screen; messages reach the user only through
    // showErrorMsg.
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    // onRestart runs when an activity that was started from here is closed, so edits made there
    // show up on return.
    override fun onRestart() {
        super.onRestart()
        mPresenter?.getInfo()
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }
}
