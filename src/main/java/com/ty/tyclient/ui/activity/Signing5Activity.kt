/*
 * Shows the result screen after a house is signed electronically and lets the user preview or
 * download the contract. The preview and download buttons both ask HousePresenter for the contract
 * link, using the apply number passed in by the caller. Each records in mType which action it
 * asked for, and onDataLoadSucc reads mType to either open SeeContractActivity with the link or
 * hand the link to downloadFile. downloadFile queues the file with the system DownloadManager,
 * keeps the task id in mTaskId and registers receiver. The receiver's completion callback runs
 * checkDownloadStatus to report the result, and onDestroy unregisters it.
 */
package com.ty.tyclient.ui.activity

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.ty.tyclient.R
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.CurrentBean
import com.ty.tyclient.bean.event.RequestElectronicLink
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.util.ToolUtil
import com.umeng.commonsdk.statistics.common.MLog
import com.zenrofen.lib_common.data.network.exception.ApiException

/**
 * 电子签约房屋
 */
class Signing5Activity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    /**
     * Assigned in downloadFile before receiver is registered, so it is already set when
     * checkDownloadStatus dereferences it from the completion callback.
     */
    var downloadManager: DownloadManager? = null
    private var mType = 0//0预览  2下载
    /**
     * Holds the id from the most recent enqueue; each new download overwrites it, so
     * checkDownloadStatus only ever reports the latest task.
     */
    var mTaskId: Long=0//下载任务的ID
    /**
     * The apply number from the launching Intent is the only key sent with the contract link
     * requests; it stays empty when the Intent carries no extras.
     */
    private var applyNo = ""
    private var id = 0
    private var mIsAuthentication=false//是否认证
    override fun getLayout(): Int {
        return R.layout.activity_signing5
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without extras, applyNo keeps its empty default and id stays 0.
        if (intent.extras!=null){
            applyNo=intent.getStringExtra("applyNo")
            id = intent.getIntExtra("id", 0)
        }

        // The back arrow leads to MainHomeActivity, the same target as tv_back_main.
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                toActivity(MainHomeActivity::class.java)
            }

        })
        findViewById<TextView>(R.id.tv_see).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The third argument (0 here, 2 for download) matches the value stored in mType.
                // Both answers come back as REQUEST_GET_ELECTRONIC_LINK.
                mPresenter?.getElectronicLink(RequestElectronicLink(applyNo, 0,0))
                mType=0
            }
        })

        findViewById<TextView>(R.id.tv_download).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter?.getElectronicLink(RequestElectronicLink(applyNo, 0,2))
                mType=2
            }
        })
        findViewById<TextView>(R.id.tv_see_bill).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                toActivity(UnpaidBillRoomActivity::class.java)
            }
        })
        findViewById<TextView>(R.id.tv_back_main).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                toActivity(MainHomeActivity::class.java)
            }
        })
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    /**
     * A toast or navigation only happens when the response code equals Constants.SUCCESS; any
     * other code, and any other request code, is passed over here without feedback.
     */
    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_GET_ELECTRONIC_LINK -> {
                var bean: CurrentBean = obj as CurrentBean
                if (bean.code == Constants.SUCCESS) {
                        showToast("成功")
                        // The branch follows the last button pressed, not the request this answer
                        // belongs to, because mType is overwritten on every tap.
                        when (mType) {
                            0 -> {//预览
                                var bundle=Bundle()
                                bundle.putString("applyViewLink",bean.body)
                                toActivity(SeeContractActivity::class.java,bundle)
                            }
                            2 -> {//下载
                                // The file name is the current date-time string plus the link's
                                // last four characters, so a link ending in .pdf gives the
                                // date-time followed by .pdf; a body shorter than four characters
                                // makes substring throw.
                                downloadFile(bean.body,ToolUtil.getDateTime()+bean.body.substring(bean.body.length-4, bean.body.length))
                            }
                        }
                }
            }
        }

    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    /**
     * 下载文件
     */
    private fun downloadFile(url: String, fileName: String) {
            //创建下载任务
            val request = DownloadManager.Request(Uri.parse(url))
            // Roaming is refused, so on a roaming connection the system holds the download back
            // instead of fetching it.
            request.setAllowedOverRoaming(false)//漫游网络是否可以下载

            //设置文件类型
            val mimeString =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
            // The MIME type comes from the URL's extension, so a URL with no extension that
            // MimeTypeMap recognises gives a null type here.
            request.setMimeType(mimeString)
            //在通知栏显示下载进度条和结果提示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // Together with the visible notification, this lets the user find the finished file in
            // the system downloads list.
            request.setVisibleInDownloadsUi(true)

            //保存到下载目录下的tianyu文件夹（Android 10 起只收标准目录）
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "tianyu/$fileName")

            //将下载请求加入下载队列
            downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            //加入下载队列后会给该任务返回一个long型的id，
            //通过该id可以取消任务，重启任务等等
            mTaskId = downloadManager!!.enqueue(request)
            //注册广播接收者，监听下载状态
            registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
    }
    /**
     * 查看当前下载状态
     */
    private fun checkDownloadStatus() {
        // Looks up only the task stored in mTaskId; an empty cursor means nothing is logged or
        // shown, and the cursor is closed in both cases.
        val query = DownloadManager.Query()
        //通过下载的id查找
        query.setFilterById(mTaskId)
        val cursor = downloadManager!!.query(query)
        if (cursor.moveToFirst()) {
            // The status column decides the feedback: paused, pending and running only write log
            // lines, while the user gets a toast only for successful and failed downloads.
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_PAUSED -> {
                    MLog.i(">>>下载暂停")
                    MLog.i(">>>下载延迟")
                    MLog.i(">>>正在下载")
                }
                DownloadManager.STATUS_PENDING -> {
                    MLog.i(">>>下载延迟")
                    MLog.i(">>>正在下载")
                }
                DownloadManager.STATUS_RUNNING -> MLog.i(">>>正在下载")
                DownloadManager.STATUS_SUCCESSFUL -> {
                    MLog.i(">>>下载完成")
                    // The path shown is the public Downloads folder plus tianyu, the same place
                    // downloadFile told DownloadManager to save to.
                    val sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    showToast("文件已保存至${sdPath.absolutePath}/tianyu  文件夹",true)
                }
                DownloadManager.STATUS_FAILED -> {
                    MLog.i(">>>下载失败")
                    showToast("下载失败")
                }
            }
        }
        cursor.close()
    }

    /**
     * Registered anew on every downloadFile call for ACTION_DOWNLOAD_COMPLETE; onReceive ignores
     * the broadcast's extras and re-queries by mTaskId instead.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Registered only once a download starts; without one, unregistering throws.
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }


}
