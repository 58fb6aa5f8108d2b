/*
 * Shows the contract preview page from applyViewLink in a WebView and, when the next button is
 * tapped, asks HousePresenter for the signing link of applyNo. Both values arrive in the bundle
 * from Signing22Activity. initData loads the page, configures the WebView and wires the buttons,
 * and onDataLoadSucc opens Signing4Activity with the returned link. onPause and onResume forward
 * to the WebView, so they rely on initData having set mWebView.
 */
package com.ty.tyclient.ui.activity

import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.CurrentBean
import com.ty.tyclient.bean.event.RequestLeaseSignLink
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_signing3.*

class Signing3Activity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    override fun getLayout(): Int = R.layout.activity_signing3

    override fun createPresenter(): HousePresenter? {
        return HousePresenter()
    }

    // This is set in initData; the !! uses in onPause and onResume throw if it is still null.
    private var mWebView: WebView? = null
    var applyViewLink = ""
    var applyNo = ""
    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // Both extras must be present when extras exist, since casting a null to String
            // throws.
            applyViewLink = intent.getStringExtra("applyViewLink") as String
            applyNo = intent.getStringExtra("applyNo") as String
        }
        img_back.setOnClickListener { finish() }
        // 获取含有合同的页面的链接
        btn_next.setOnClickListener {
            // The reply arrives in onDataLoadSucc under REQUEST_CODE_LEASE_SIGN_LINK.
            mPresenter?.leaseSignLink(RequestLeaseSignLink(applyNo))
        }

        /**************电子合约********************/
        mWebView = findViewById<WebView>(R.id.web_view)
        mWebView!!.loadUrl(applyViewLink)
        // For settings set more than once below, only the last call counts: app cache ends
        // disabled, and both file-URL access flags end false.
        val webSettings = mWebView!!.settings
        webSettings?.setAllowUniversalAccessFromFileURLs(true)
        webSettings?.setAllowFileAccessFromFileURLs(true)
        //设置自适应屏幕，两者合用
        webSettings?.setUseWideViewPort(false)
        webSettings?.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        webSettings?.setLoadsImagesAutomatically(true) //支持自动加载图片
        webSettings?.setAppCacheEnabled(true)
        webSettings?.setDomStorageEnabled(true) //开启DOM storage API 功能
        webSettings?.setDatabaseEnabled(true) //开启database storage API功能
        webSettings?.setAllowFileAccess(true)
        //设置能够运行js
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings?.setCacheMode(WebSettings.LOAD_DEFAULT) //按照默认的加载方式
        webSettings?.setAllowContentAccess(true) //设置是否运行在webview中加载content url的内容
        webSettings?.setAppCacheEnabled(false) // 关闭appCache
        webSettings?.setBuiltInZoomControls(false) // 不使用内置缩放控件

        mWebView!!.webChromeClient = WebChromeClient()
        // WebViewClient and WebChromeClient here resolve to this activity's inner classes, which
        // shadow the platform names.
        mWebView!!.webViewClient = WebViewClient()
        // 设置默认的文本编码名称 UTF-8
        webSettings?.setDefaultTextEncodingName("UTF-8")
        webSettings?.setAllowContentAccess(true);
        webSettings?.setAllowFileAccess(true);
        webSettings?.setAllowFileAccessFromFileURLs(false);
        webSettings?.setAllowUniversalAccessFromFileURLs(false);

        webSettings?.setSupportZoom(true)
    }

    /**
     * WebViewClient
     */
    inner class WebViewClient : android.webkit.WebViewClient() {
        /**
         * Loads every navigated URL in this same WebView and returns true to mark the navigation
         * as handled, so links stay inside this page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Cancelling stops the load of any page whose certificate fails, instead of proceeding
            // with it.
            handler.cancel()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)

        }
    }

    /**
     * webChromeClient
     */
    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

        }
    }


    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // 获取合同链接
        if (requestCode == HousePresenter.REQUEST_CODE_LEASE_SIGN_LINK) {
            // The body is passed on under the key url, which Signing4Activity loads as its signing
            // page.
            val result = obj as CurrentBean
            // Any other result code leaves the user on this page with no message.
            if (result.code == Constants.SUCCESS) {
                showToast("成功")
                val bundle = Bundle()
                bundle.putString("url", result.body)
                bundle.putString("applyNo", applyNo)
                bundle.putInt("id", 7)
                toActivity(Signing4Activity::class.java, bundle)
            }

        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun onPause() {
        // Lets the WebView pause what it can, such as animations, while the activity is in the
        // background; onResume undoes this.
        mWebView!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        mWebView!!.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
