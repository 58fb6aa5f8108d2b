package com.ty.tyclient.ui.activity

import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_signing3.*

/**
 * 查看合同
 */
class SeeContractActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {

    var applyViewLink: String = ""
    private var mWebView : WebView? = null

    override fun getLayout(): Int = R.layout.activity_signing3

    override fun createPresenter() = HousePresenter()


    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            applyViewLink = intent.getStringExtra("applyViewLink")

        }

        img_back.setOnClickListener {
            finish()
        }

        mWebView = `$`(R.id.web_view)
        btn_next.visibility = View.GONE
        tv_title.text = "查看合同"

        mWebView!!.loadUrl(applyViewLink)
        val webSeting = mWebView!!.settings
        webSeting.allowUniversalAccessFromFileURLs = true//支持通过JS跨域访问不同的源
        webSeting.allowFileAccessFromFileURLs = true
        webSeting.useWideViewPort = false
        // html表格自适应
        webSeting.loadWithOverviewMode = true
        // 加载图片
        webSeting.loadsImagesAutomatically = true
        // app缓存打开
        webSeting.setAppCacheEnabled(true)

        webSeting.setDomStorageEnabled(true)
        webSeting.setDatabaseEnabled(true)
        webSeting.allowFileAccess = true
        webSeting.javaScriptEnabled = true
        webSeting.javaScriptCanOpenWindowsAutomatically = true
        webSeting.cacheMode = WebSettings.LOAD_DEFAULT
        webSeting.setAllowContentAccess(true)
        webSeting.setAppCacheEnabled(false)
        webSeting.builtInZoomControls = false
        mWebView!!.webChromeClient = WebChromeClient()// 设置WebChromeClient类
        mWebView!!.webViewClient = WebViewClient()
        webSeting.defaultTextEncodingName = "UTF-8"
        webSeting.setAllowContentAccess(true) // 是否可访问Content Provider的资源，默认值 true
        webSeting.setAllowFileAccess(true) // 是否可访问本地文件，默认值 true
        webSeting.setAllowFileAccessFromFileURLs(false) // 是否允许通过file url加载的Javascript读取其他的本地文件
        webSeting.setAllowUniversalAccessFromFileURLs(false) // 是否允许通过file url加载的Javascript可以访问其他的源，包括其他的文件和http，https等其他的源
        webSeting.setSupportZoom(true)
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {

    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    inner class WebViewClient : android.webkit.WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }
    }

    override fun onPause() {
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
