/*
 * Shows the about screen. The back icon closes it, the introduction row only shows a toast, and
 * the version label is filled from ToolUtil. It is wired to BaseMvpActivity with a UserPresenter
 * but does nothing with load results; error messages appear as toasts.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.ty.tyclient.util.ToolUtil
import com.zenrofen.lib_common.data.network.exception.ApiException
import update.UpdateAppUtils

/**
 * @Description: 关于我们
 */
class AboutActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_introduction).setOnClickListener {
            showToast("功能介绍")
        }
        // Puts a "V" before the version name, so version 1.2.0 is shown as V1.2.0 after the label.
        findViewById<TextView>(R.id.tv_version).text = "版本号：V" + ToolUtil.getVersionName(this)
    }

    override fun createPresenter(): UserPresenter? {
        return UserPresenter()
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun onDataLoadSucc(requestCode: Int, result: Any) {
    }

    /**
     * 下载apk文件
     */
    fun downloadApkFile(apkUrl: String, updateTitle: String, updateContent: String) {
        // Sets the APK address, title and text on the shared UpdateAppUtils instance, then calls
        // update() on it.
        UpdateAppUtils
                .getInstance()
                .apkUrl(apkUrl)
                .updateTitle(updateTitle)
                .updateContent(updateContent)
                .update();
    }

    override fun getLayout(): Int {
        return R.layout.activity_about
    }
}
