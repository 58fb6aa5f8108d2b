/*
 * Loads the signing page from the url extra in a WebView and moves on to Signing5Activity once
 * that page shows its success icon. The WebView setup matches the preview step. The WebViewClient
 * here also inspects every resource the page loads, and when one matches the success icon on the
 * signing page it passes applyNo on to Signing5Activity.
 */
package com.ty.tyclient.ui.activity

import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_signing4.*

/**
 * 签合同
 */
class Signing4Activity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    override fun getLayout(): Int = R.layout.activity_signing4

    override fun createPresenter(): HousePresenter? {
        return HousePresenter()
    }

    private var mWebView: WebView? = null
    var url = ""
    var applyNo = ""

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // Both extras must be present when extras exist, since casting a null to String
            // throws; url is the link returned by the lease-sign-link request.
            url = intent.getStringExtra("url") as String
            applyNo = intent.getStringExtra("applyNo") as String
        }
        img_back.setOnClickListener { finish() }

        /**************电子合约********************/
        mWebView = findViewById<WebView>(R.id.web_view)
        mWebView!!.loadUrl(url)
        // Settings set twice keep their last value, so file-URL access ends off and app cache ends
        // disabled.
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
        mWebView!!.webViewClient = WebViewClient()
        // 设置默认的文本编码名称 UTF-8
        webSettings?.setDefaultTextEncodingName("UTF-8");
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
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * This runs for each resource the page requests, so the icon check below is applied to
         * every one of them.
         */
        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            // 签署成功页面的图标加载后进入下一步
            if (isSuccessIconOnSigningPage(view, url)) {
                val bundle = Bundle()
                bundle.putString("applyNo", applyNo)
                toActivity(Signing5Activity::class.java, bundle)
            }
        }

        /**
         * Matches the resource by scheme and host ignoring case, and by exact path, so a query
         * such as ?v=2 still matches but a path that differs only in case does not. It then
         * requires the WebView's current page to be on the signing URL's host or the icon's host;
         * a null page URL gives false. Example: the icon loaded while the page is on the signing
         * host returns true, and the same icon loaded inside an unrelated page returns false.
         */
        private fun isSuccessIconOnSigningPage(view: WebView, resourceUrl: String): Boolean {
            val icon = Uri.parse("http://h5.sandbox.junziqian.com/static/images/icon/success.png")
            val resource = Uri.parse(resourceUrl)
            if (!icon.scheme.equals(resource.scheme, ignoreCase = true)
                || !icon.host.equals(resource.host, ignoreCase = true)
                || icon.path != resource.path
            ) {
                return false
            }
            val pageHost = view.url?.let { Uri.parse(it).host } ?: return false
            // The qualified name reads the activity's signing url, not a URL parameter of this
            // client.
            val signingHost = Uri.parse(this@Signing4Activity.url).host
            return pageHost.equals(signingHost, ignoreCase = true)
                    || pageHost.equals(icon.host, ignoreCase = true)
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

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {

    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun onPause() {
        // Forwards pause and resume to the WebView; both require initData to have set mWebView,
        // because !! throws otherwise.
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
