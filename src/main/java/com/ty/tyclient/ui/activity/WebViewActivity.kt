/*
 * Shows a web page whose address and title arrive as the intent extras INTENT_KEY_1 and
 * INTENT_KEY_2. initData sets the title, stops if no address was given, configures the WebView,
 * and installs the two inner clients before loading the page. The WebView follows the activity's
 * pause, resume and destroy calls. The page-loading client keeps every navigation inside this view
 * and ends the activity with RESULT_OK when a close marker address is requested. The chrome client
 * passes load progress to the progress bar.
 */
package com.ty.tyclient.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseActivity

class WebViewActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mWebView: WebView
    private var progressBar: ProgressBar? = null

    override fun getLayout(): Int {
        return R.layout.layout_webview
    }

    override fun initData(savedInstanceState: Bundle?) {

        val url = intent.getStringExtra("INTENT_KEY_1")
        val title = intent.getStringExtra("INTENT_KEY_2")

        mWebView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.web_progress)
        // The title is set even when the address is empty, so an empty address gives a titled
        // blank page.
        setTitleBar(title)
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Where a setting is written more than once below, the last call wins. App cache ends up
        // disabled, file access and file-URL access stay off, and content access stays on.
        val mWebSettings = mWebView.settings
        mWebSettings.setAllowUniversalAccessFromFileURLs(false)
        mWebSettings.setAllowFileAccessFromFileURLs(false)
        mWebSettings.setUseWideViewPort(false)
        mWebSettings.setLoadWithOverviewMode(true)
        // 设置是否开启图片加载功能
        mWebSettings.loadsImagesAutomatically = true

        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.setDomStorageEnabled(true)
        mWebSettings.databaseEnabled = true
        mWebSettings.allowFileAccess = false

        //设置支持javascript
        mWebSettings.javaScriptEnabled = true
        // 开启javascript自动打开窗口权限
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true)

        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        mWebSettings.allowContentAccess = true //是否可访问Content Provider的资源，默认值 true
        mWebSettings.setAppCacheEnabled(false)
        mWebSettings.builtInZoomControls = false

        // The clients are set before loadUrl, so the first load already reports progress and
        // passes through the navigation override.
        mWebView.setWebChromeClient(WebChromeClient())
        mWebView.setWebViewClient(WebViewClient());

        //支持中文
        mWebSettings.defaultTextEncodingName = "UTF-8";
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setSupportZoom(true)//是否支持变焦

        // url is non-empty here because of the early return above.
        mWebView.loadUrl(url)
    }

    //webView生命周期
    override fun onPause() {
        // initData assigns mWebView before its early return, so a screen opened without an address
        // still has a view to pause, resume and destroy.
        mWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mWebView.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mWebView.destroy()
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }

    private fun hideProgress() {
    }

    private fun showProgress() {
    }

    inner class WebViewClient : android.webkit.WebViewClient() {
        /**
         * Returns true in both branches, so the WebView never handles a navigation on its own. Any
         * address containing the close marker text finishes the activity with RESULT_OK, even if
         * it carries a query string. Every other address is loaded again in this same view through
         * loadUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (url.contains("http://localhost/close")) {
                setResult(Activity.RESULT_OK)
                this@WebViewActivity.finish()
                true
            } else {
                view.loadUrl(url)
                true
            }
        }
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // progressBar is nullable, so a layout without web_progress only skips the bar update.
            if (progressBar == null) {
                return
            }
            progressBar!!.setProgress(newProgress)

            // newProgress runs from 0 to 100. Only exactly 100 counts as finished, and any lower
            // value calls showProgress.
            if (newProgress == 100) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }


}
