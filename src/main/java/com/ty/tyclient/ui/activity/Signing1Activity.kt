/*
 * First signing step. It shows the chosen listing's rental type and building name, and it only
 * moves on to Signing21Activity when the user is verified and has ticked the agreement box. The
 * listing row arrives as a serializable "data" extra and is passed on under the same key. The
 * verification flag is cached in onResume, which also sets the status label's text and colour.
 * Both click handlers read that cached flag. The presenter is created, but this screen's load
 * callbacks do nothing.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException

class Signing1Activity : BaseMvpActivity<HousePresenter>(), HouseContract.View {

    /**
     * Stays null when the activity starts without extras. In that case no name prefix is set and
     * null is passed on.
     */
    var mData: PageBean.BodyBean.RowsBean? = null

    /**
     * Set only in onResume, so the click handlers see the value from the most recent resume.
     */
    var mIsAuthentication = false

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }


    override fun initData(savedInstanceState: Bundle?) {

        if (intent.extras != null) {
            // Read only when the intent carries extras.
            mData = intent.getSerializableExtra("data") as PageBean.BodyBean.RowsBean
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_authentication_status).setOnClickListener {
            // Tapping the label opens the verification screen only while the user is unverified.
            // Once verified, the tap does nothing.
            if (!mIsAuthentication) {
                toActivity(UserAuthenticationActivity::class.java)
            }
        }

        // Type 1 and type 2 put different prefixes before the building name. Any other type, or
        // missing data, leaves the name view as the layout set it.
        if (mData?.type == 1) {
            findViewById<TextView>(R.id.tv_name).text = "整租·${mData?.appBuildingName}"
        } else if (mData?.type == 2) {
            findViewById<TextView>(R.id.tv_name).text = "合租·${mData?.appBuildingName}"
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The checks run in order, verification first and then the agreement box, so an
            // unverified user only ever sees the verification toast.
            if (!mIsAuthentication) {
                showToast("未认证无法签约")
                return@setOnClickListener
            }
            if (findViewById<CheckBox>(R.id.rb_signing).isChecked) {
            }
            if (!findViewById<CheckBox>(R.id.rb_signing).isChecked) {
                showToast("请确认《青松居租住约定》")
                return@setOnClickListener
            }
            // Forwards the same row under the same "data" key that this screen read it from.
            val bundle = bundleOf(
                Pair("data", mData)
            )

            toActivity(Signing21Activity::class.java, bundle)
        }
    }

    // Read on every return too, so a real-name check done meanwhile counts at once.
    override fun onResume() {
        super.onResume()
        mIsAuthentication = BaseApplication.sharedPreferencesHelper.getSharedPreference(
            "isAuthentication",
            false
        ) as Boolean
        if (mIsAuthentication) {
            findViewById<TextView>(R.id.tv_authentication_status).text =
                "已认证"
            findViewById<TextView>(R.id.tv_authentication_status)?.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_authentication_status).text =
                "未认证无法签约，去认证"
            findViewById<TextView>(R.id.tv_authentication_status)?.setTextColor(resources.getColor(R.color.color_FA5454))
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun getLayout(): Int {
        return R.layout.activity_signing
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
    }

}
