/*
 * Shows the signed-in user's profile page. Each row opens a related screen, and the presenter
 * loads profile info that fills the name and real-name labels. When the info arrives, the
 * real-name flag and the info as JSON are also written to shared preferences. initView must run
 * first, because it sets mainActivity and starts the first load. getInfo can be called again later
 * to refresh the page. The logout button asks for confirmation in a popup, then overwrites the
 * stored login data and goes to the login screen.
 */
package com.ty.tyclient.fragment

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.MvpFragment
import com.ty.tyclient.bean.InfoBean
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.ty.tyclient.popwindow.CommonPopupWindow
import com.ty.tyclient.ui.activity.AboutActivity
import com.ty.tyclient.ui.activity.DepositListActivity
import com.ty.tyclient.ui.activity.FollowListActivity
import com.ty.tyclient.ui.activity.InfoActivity
import com.ty.tyclient.ui.activity.LoginActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.ty.tyclient.ui.activity.MyComplaintActivity
import com.ty.tyclient.ui.activity.MyContractActivity
import com.ty.tyclient.ui.activity.PaidBillActivity
import com.ty.tyclient.ui.activity.RepairListActivity
import com.ty.tyclient.ui.activity.UnpaidBillRoomActivity
import com.ty.tyclient.ui.activity.UserAuthenticationActivity
import com.zenrofen.lib_common.data.network.exception.ApiException

class MeFragment : MvpFragment<UserPresenter>(), UserContract.View {

    /**
     * Set only in initView. Reading it earlier throws, so every click handler and the logout path
     * depend on initView having run.
     */
    lateinit var mainActivity: MainHomeActivity
    var popupWindow: CommonPopupWindow? = null
    /**
     * Starts as true until the first info response arrives. Until then, tapping the real-name row
     * only shows the "已实名" toast and does not open the verification screen.
     */
    private var mIsAuthentication = true //是否认证

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_me
    }

    override fun initView(view: View) {
        // The cast throws if this fragment is hosted by any activity other than MainHomeActivity.
        mainActivity = activity as MainHomeActivity

        //退出
        this.view!!.findViewById<Button>(R.id.btn_out).setOnClickListener { showAll("确认退出？", "确定", "取消") }
        //基本信息
        this.view!!.findViewById<LinearLayout>(R.id.ll_info).setOnClickListener { mainActivity.toActivity(InfoActivity::class.java) }
        //我的合同
        this.view!!.findViewById<RelativeLayout>(R.id.rl_my_contract).setOnClickListener { mainActivity.toActivity(MyContractActivity::class.java) }
        //实名认证
        this.view!!.findViewById<RelativeLayout>(R.id.rl_real_name).setOnClickListener {
            // Only a user marked as not verified is sent to the verification screen. Everyone else
            // just sees a toast.
            if (!mIsAuthentication) {
                toActivity(UserAuthenticationActivity::class.java)
            } else {
                showToast("已实名")
            }
        }
        //我的押金
        this.view!!.findViewById<LinearLayout>(R.id.ll_earnest_money).setOnClickListener { mainActivity.toActivity(DepositListActivity::class.java) }
        //已缴账单
        this.view!!.findViewById<LinearLayout>(R.id.ll_paid_bill).setOnClickListener { mainActivity.toActivity(PaidBillActivity::class.java) }
        //待缴账单
        this.view!!.findViewById<LinearLayout>(R.id.ll_unpaid_bill).setOnClickListener { mainActivity.toActivity(UnpaidBillRoomActivity::class.java) }
        //我的报修
        this.view!!.findViewById<RelativeLayout>(R.id.rl_repair).setOnClickListener { toActivity(RepairListActivity::class.java) }
        //我的投诉
        this.view!!.findViewById<RelativeLayout>(R.id.rl_complaint).setOnClickListener { toActivity(MyComplaintActivity::class.java) }
        //我的关注
        this.view!!.findViewById<RelativeLayout>(R.id.rl_follow).setOnClickListener { toActivity(FollowListActivity::class.java) }
        //关于
        this.view!!.findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener { toActivity(AboutActivity::class.java) }

        // Fetches profile info once the views are wired; the result arrives in onDataLoadSucc with
        // REQUEST_GET_INFO.
        mPresenter?.getInfo()
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // Only REQUEST_GET_INFO is handled; results for any other code are ignored.
        if (requestCode == UserPresenter.REQUEST_GET_INFO) {
            val infoBean = obj as InfoBean
            // The field is updated first, so the real-name row's click handler uses the fresh
            // value right away.
            mIsAuthentication = infoBean.body.isIsAuthentication
            BaseApplication.sharedPreferencesHelper.put("isAuthentication", mIsAuthentication)
            // The whole bean is stored as JSON under "info", next to the "isAuthentication" flag,
            // so these values stay saved after this fragment is gone.
            BaseApplication.sharedPreferencesHelper.put("info", Gson().toJson(infoBean))
            infoBean.body?.run { view!!.findViewById<TextView>(R.id.me_name).text = name }
            // The label always matches the flag just stored. For example, a false flag shows
            // "未实名", and a tap on that row then opens UserAuthenticationActivity.
            if (mIsAuthentication) {
                view!!.findViewById<TextView>(R.id.tv_real_name).text = "已实名"
            } else {
                view!!.findViewById<TextView>(R.id.tv_real_name).text = "未实名"
            }
        }
    }

    /*****************退出****************/
    private fun showAll(title: String, message: String, cancle: String) {
        // Stops a second popup from being stacked on top of the first if the button is tapped
        // while the popup is still open.
        if (popupWindow != null && popupWindow!!.isShowing) return

        val inflater = LayoutInflater.from(mContext)
        val contentView = inflater.inflate(R.layout.pop_tips_cl, null)
        CommonPopupWindow.measureWidthAndHeight(contentView)

        // Full-width popup with content-sized height, a background dimmed to level 0.5, and a
        // slide animation. The listener below binds the texts and buttons once the layout is
        // inflated.
        popupWindow = CommonPopupWindow.Builder(mContext)
                .setView(R.layout.pop_tips_cl2)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener(object : CommonPopupWindow.ViewInterface {
                    override fun getChildView(view: View, layoutResId: Int) {
                        val tvTitle = view.findViewById<TextView>(R.id.pop_sub_title)
                        tvTitle.gravity = Gravity.CENTER
                        tvTitle.text = title
                        val tvOk = view.findViewById<TextView>(R.id.tv_pop_ok)
                        tvOk.text = message
                        val tvCancle = view.findViewById<TextView>(R.id.tv_pop_cancle)
                        tvCancle.text = cancle
                        // The steps run in this order: close the popup, overwrite the token and
                        // login entries, open the login screen, then finish the host activity so
                        // Back does not return to it.
                        tvOk.setOnClickListener {
                            popupWindow?.dismiss()
                            BaseApplication.sharedPreferencesHelper.put("token", "")
                            BaseApplication.sharedPreferencesHelper.put("login", "")
                            toActivity(LoginActivity::class.java)
                            mainActivity.finish()
                        }
                        view.findViewById<View>(R.id.tv_pop_cancle).setOnClickListener { popupWindow?.dismiss() }
                    }
                }).create()

        // Centered on the activity's content root with no offset. This needs mContext to be an
        // Activity, or the cast throws.
        popupWindow?.showAtLocation((mContext as Activity).findViewById(android.R.id.content), Gravity.CENTER, 0, 0)
    }

    /**
     * Public way to reload the profile. As with the first load, the result comes back through
     * onDataLoadSucc.
     */
    fun getInfo() {
        mPresenter?.getInfo()
    }

    /**
     * Failures are ignored, so the labels keep whatever values they had before.
     */
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

}
