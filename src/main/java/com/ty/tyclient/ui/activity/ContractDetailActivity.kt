/*
 * Shows an electronic contract in a WebView and lets the user download it as a PDF. At start it
 * asks the presenter for a link using type 0 or 1, depending on the "status" extra. The popup
 * menu's download item asks again with type 2. onDataLoadSucc reads mType to decide whether the
 * returned link is loaded in the WebView or handed to DownloadManager. A completion broadcast then
 * triggers checkDownloadStatus for the enqueued task. Separately, the WebViewClient watches loaded
 * resources and moves to Signing5Activity when a fixed success image appears.
 */
package com.ty.tyclient.ui.activity

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.CurrentBean
import com.ty.tyclient.bean.ElectronicListBean
import com.ty.tyclient.bean.event.RequestElectronicLink
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.util.ToolUtil
import com.umeng.commonsdk.statistics.common.MLog
import com.zenrofen.lib_common.data.network.exception.ApiException

class ContractDetailActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {

    private var mWebView: WebView? = null

    /**
     * Comes from the "data" extra; its id is force-unwrapped in every link request and in the
     * signing hand-off, so the activity needs this extra.
     */
    private var mData: ElectronicListBean.BodyBean.RowsBean? = null

    /**
     * Records the type of the latest link request; 0 and 1 make the response load in the WebView,
     * 2 makes it download.
     */
    private var mType = 0

    /**
     * Only the value 1 keeps the title-right menu visible; any other value, including the default
     * 0, hides it.
     */
    private var status = 0

    /**
     * A new PopupWindow is built on every tap of the menu icon and replaces this reference.
     */
    var mPopupWindow: PopupWindow? = null


    var downloadManager: DownloadManager? = null
    /**
     * Id of the most recently enqueued download; each new download overwrites it, and
     * checkDownloadStatus queries only this id.
     */
    var mTaskId: Long = 0
    override fun getLayout(): Int {
        return R.layout.activity_contract_detail
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // The unchecked cast throws if extras exist but "data" is missing or of another type.
            mData = intent.getSerializableExtra("data") as ElectronicListBean.BodyBean.RowsBean
            status = intent.getIntExtra("status",0)
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        // With status 1 the contract loads as type 0 and the download menu stays available;
        // otherwise it loads as type 1 and the menu icon is hidden, so the download path cannot be
        // reached.
        if (status == 1){
        mPresenter?.getElectronicLink(RequestElectronicLink("", mData?.id!!, 0))
        mType = 0}
        else {
            mPresenter?.getElectronicLink(RequestElectronicLink("", mData?.id!!, 1))
            findViewById<ImageView>(R.id.img_title_right).visibility = View.GONE
            mType = 1
        }

        findViewById<ImageView>(R.id.img_title_right).setOnClickListener {
            showPopupWindow(findViewById<ImageView>(R.id.img_title_right))
        }

        mWebView = findViewById(R.id.web_view)
        val settings = mWebView!!.settings
        settings.allowUniversalAccessFromFileURLs = true
        settings.allowFileAccessFromFileURLs = true
        settings.useWideViewPort = false
        settings.loadWithOverviewMode = true
        settings.loadsImagesAutomatically = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowContentAccess = true
        settings.setAppCacheEnabled(false)
        settings.builtInZoomControls = false      //设置是否显示缩放按钮
        // Both clients are the inner classes defined at the bottom of this activity.
        mWebView!!.webChromeClient = WebChromeClient()
        mWebView!!.webViewClient = WebViewClient()
        settings.defaultTextEncodingName = "UTF-8" //设置编码格式
        settings.allowContentAccess = true  //设置允许访问文件数据
        settings.allowFileAccess = true
        // These repeat earlier settings, and the later value wins. File-URL access ends up
        // disabled and the app cache off.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.setSupportZoom(true) //设置是否支持缩放

    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_GET_ELECTRONIC_LINK -> {
                val linkBean = obj as CurrentBean
                if (linkBean.code == Constants.SUCCESS){
                    // mType is read when the response arrives, so it reflects whichever request
                    // was sent last.
                    if (mType == 0||mType == 1)
                        mWebView!!.loadUrl(linkBean.body)
                    else if (mType == 2)
                    {
                        // Builds the name from the current date-time, the last four characters of
                        // the link and ".pdf". For example, a body ending "/7731" gives
                        // "<datetime>7731.pdf". A body shorter than four characters would throw
                        // here.
                        downloadFile(linkBean.body,"${ToolUtil.getDateTime()}${linkBean.body.substring(linkBean.body.length-4, linkBean.body.length)}.pdf")
                    }
                }


            }
            HousePresenter.REQUEST_DOWNLOAD -> {
                (obj as CurrentBean).code == Constants.SUCCESS
            }
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }


    override fun onPause() {
        // Pausing and resuming the WebView alongside the activity keeps page timers and media in
        // step with the lifecycle.
        mWebView!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        mWebView!!.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 下载开始时才注册了广播接收器
        try {
            // unregisterReceiver throws IllegalArgumentException when no download was started in
            // this activity, and the empty catch absorbs that case.
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }


    //显示弹出菜单
    private fun showPopupWindow(view: View) {
        val customView = LayoutInflater.from(this).inflate(R.layout.popu_contract, null)
        customView.findViewById<LinearLayout>(R.id.ll_download).setOnClickListener {
            // Setting mType to 2 makes the coming response go to downloadFile instead of the
            // WebView.
            mPresenter?.getElectronicLink(RequestElectronicLink("", mData?.id!!, 2))
            mType = 2
        }
        customView.findViewById<LinearLayout>(R.id.ll_back_main).setOnClickListener {
            toActivity(MainHomeActivity::class.java)
        }
        customView.findViewById<LinearLayout>(R.id.ll_see_bill).setOnClickListener {
            toActivity(UnpaidBillRoomActivity::class.java)
        }
        mPopupWindow = PopupWindow(customView)
        // Sizes are given in dp and converted for the screen; at density 2.0, 171 dp becomes 342
        // px.
        mPopupWindow!!.height = dip2px(171)
        mPopupWindow!!.width = dip2px(148)
        // 设置弹出窗体可点击
        mPopupWindow!!.isFocusable = true

        //显示PopupWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Shifts the popup 120 dp to the left of the anchor and a third of the anchor's height
            // down; the four-argument showAsDropDown exists only from API 19, so older devices
            // skip the call.
            mPopupWindow!!.showAsDropDown(view, -dip2px(120), view.height / 3, Gravity.BOTTOM);
        }
        mPopupWindow!!.update();

    }

    /**
     * dp转px
     */
    private fun dip2px(dipValue: Int): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 148 dp gives
        // 222.5 and then 222.
        return (dipValue * scale + 0.5f).toInt()
    }

    private fun downloadFile(url: String, fileName: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        // 禁止漫游时下载
        request.setAllowedOverRoaming(false)

        //获取文件类型
        val mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))

        request.setMimeType(mimeString)
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE)//默认是显示，完成后自动关闭; VISIBILITY_HIDDEN是隐藏模式
        request.setVisibleInDownloadsUi(true)
        // Saves into a "tianyu" subfolder of the public Downloads directory, the same folder named
        // in the success toast.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "tianyu/$fileName")
        //获取DownloadManager
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        //加入下载队列

        mTaskId = downloadManager!!.enqueue(request)
        // The receiver is registered only once a download is queued, which is why onDestroy has to
        // tolerate an unregistered receiver.
        registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }


    /**
     * Runs on every download-complete broadcast, but the query is filtered to mTaskId, so only
     * this activity's latest task is reported.
     */
    private fun checkDownloadStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(mTaskId)//筛选下载任务，传入任务ID，可变参数
        val cursor = downloadManager!!.query(query)
        // An empty cursor, for example when the task was removed, produces no message.
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_PAUSED -> {
                    MLog.i(">>>下载暂停")
                    MLog.i(">>>下载延迟")
                    MLog.i(">>>正在下载")

                }
                DownloadManager.STATUS_PENDING -> {
                    MLog.i(">>>下载延迟")
                    MLog.i(">>>正在下载")

                }
                DownloadManager.STATUS_RUNNING -> {
                    MLog.i(">>>正在下载")

                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    MLog.i(">>>下载完成")
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    // The toast path matches the "tianyu/" folder passed to
                    // setDestinationInExternalPublicDir.
                    showToast("文件已保存至${downloadsDir.absolutePath}/tianyu  文件夹", true)
                }
                DownloadManager.STATUS_FAILED -> {
                    MLog.i(">>>下载失败")
                    showToast("下载失败")
                }
            }
        }
        // The cursor is closed in every case, including when the filter matched nothing.
        cursor.close()
    }
    /**
     * Initialized with the activity, so it already exists before downloadFile can register it.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus()
        }
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }


    inner class WebViewClient : android.webkit.WebViewClient() {
        /**
         * Loads every link in the same WebView and returns true, so navigation stays inside this
         * screen instead of going to an outside browser.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            // Every resource URL is checked. When a fixed success image loads, the screen opens
            // Signing5Activity with an empty applyNo and the contract id, then finishes.
            if (url.contains("http://h5.sandbox.junziqian.com/static/images/icon/success.png")) {
                val bundle = Bundle()
                bundle.putString("applyNo", "")
                bundle.putInt("id", mData?.id!!)
                toActivity(Signing5Activity::class.java, bundle)
                finish()
            }
        }
    }
}
