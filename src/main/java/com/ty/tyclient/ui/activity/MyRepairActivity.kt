/*
 * Form for a repair request tied to a lease contract. In update mode the intent's data row fills
 * in the time, content and pictures, and the lease comes from leaseId; otherwise the user picks a
 * lease through SelectLeaseActivity. Pictures are chosen from the gallery, copied into the cache
 * and uploaded through a second presenter, UserPresenter, whose returned URL becomes an entry just
 * before the add button in mImgs. The title bar's right button checks the form and sends either
 * updateRepair with an edited copy of the row or saveRepair; a successful reply shows the server's
 * message and closes the screen.
 */
package com.ty.tyclient.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.hjq.bar.OnTitleBarListener
import com.ty.tyclient.R
import com.ty.tyclient.adapter.RepairImgAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.RepairImgBean
import com.ty.tyclient.bean.RepairListBeanRow
import com.ty.tyclient.bean.UploadFileInfo
import com.ty.tyclient.bean.event.RequestSaveRepair
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.ty.tyclient.util.ToolUtil
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_my_repair.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 新增报修，或（isUpdate）修改data里的报修
 */
class MyRepairActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View, UserContract.View {

    // 上传图片用
    private val mUserPresenter = UserPresenter()
    private var mIsUpdate = false
    private var mData: RepairListBeanRow? = null
    private var mLeaseId = 0
    /**
     * The time picker writes the chosen time as text in this pattern, and submit sends that text
     * as it stands.
     */
    private var mFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // 图片，最后一项是添加按钮
    private val mImgs: MutableList<RepairImgBean> = mutableListOf(RepairImgBean(RepairImgBean.ADD_IMG))
    private lateinit var mAdapter: RepairImgAdapter

    override fun createPresenter(): HousePresenter = HousePresenter()

    override fun getLayout(): Int = R.layout.activity_my_repair

    override fun initData(savedInstanceState: Bundle?) {
        // The second presenter needs its own attach, paired with the detach in onDestroy, so its
        // upload replies come to onDataLoadSucc here.
        mUserPresenter.attachView(this)
        mIsUpdate = intent.getBooleanExtra("isUpdate", false)
        titleBar.title = if (mIsUpdate) "修改报修" else "新增报修"
        titleBar.rightTitle = "提交"
        titleBar.setRightColor(resources.getColor(R.color.color_333333))
        titleBar.onTitleBarListener = object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                submit()
            }
        }

        if (mIsUpdate) {
            // Read only in update mode; a missing extra leaves mData null, and submit then sends
            // saveRepair instead of an update.
            mData = intent.getParcelableExtra("data")
            // Defaults to 0, which submit rejects until a lease is picked.
            mLeaseId = intent.getIntExtra("leaseId", 0)
            tv_repair_lease_name.text = "合同地址:" + (intent.getStringExtra("leaseName") ?: "")
            mData?.let { row ->
                if (!TextUtils.isEmpty(row.easyRepairTime)) tv_repair_time.text = row.easyRepairTime
                ed_repair_content.setText(row.repairContent)
                // Each stored picture goes in at size - 1, just before the add button, so order is
                // kept and the button stays last; two pictures give [picture 1, picture 2, add].
                row.pictureList.forEach { mImgs.add(mImgs.size - 1, RepairImgBean(RepairImgBean.IMG, it)) }
            }
        }

        btn_repair_select_contract.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("leaseId", mLeaseId)
            // The current lease id is handed to the picker; its choice comes back in
            // onActivityResult under REQUEST_SELECT_LEASE.
            toActivityForResult(SelectLeaseActivity::class.java, bundle, REQUEST_SELECT_LEASE)
        }

        rl_repair_time.setOnClickListener {
            // All six fields are shown, so the chosen time has seconds and fits mFormat.
            TimePickerBuilder(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    tv_repair_time.text = TimeUtils.date2String(date, mFormat)
                }
            })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setCancelText("取消")
                .setSubmitText("确认")
                .build()
                .show()
        }

        mAdapter = RepairImgAdapter(this, mImgs)
        rv_repair_img.layoutManager = GridLayoutManager(this, 3)
        rv_repair_img.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.layout_item_add -> {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    startActivityForResult(intent, REQUEST_PICK_IMG)
                }
                R.id.img_upload_close -> {
                    // Adapter positions equal indices in mImgs because the adapter shows this same
                    // list.
                    mImgs.removeAt(position)
                    mAdapter.setNewData(mImgs)
                }
            }
        }
        mAdapter.setNewData(mImgs)
    }

    private fun submit() {
        val time = tv_repair_time.text.toString()
        val content = ed_repair_content.text.toString()
        when {
            mLeaseId == 0 -> showToast("请选择合同")
            // Until a time is picked or filled in from the row, the view still holds this prompt
            // text, so matching it means no time was chosen.
            time == "请选择报修时间" -> showToast("请选择报修时间")
            TextUtils.isEmpty(content) -> showToast("请输入报修内容")
            else -> {
                // Dropping the add-button entry leaves only uploaded URLs, in the order shown.
                val pictures = mImgs.filter { it.itemType == RepairImgBean.IMG }.map { it.content }
                if (mIsUpdate && mData != null) {
                    // copy keeps every other field of the row and replaces only the lease, time,
                    // content and pictures.
                    mPresenter?.updateRepair(
                        mData!!.copy(
                            contractLeaseId = mLeaseId,
                            easyRepairTime = time,
                            repairContent = content,
                            pictureList = pictures
                        )
                    )
                } else {
                    mPresenter?.saveRepair(RequestSaveRepair(mLeaseId, time, pictures.toTypedArray(), content))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result without data leaves the form as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_SELECT_LEASE -> {
                // An absent id gives 0 again, which submit rejects.
                mLeaseId = data.getIntExtra(SelectLeaseActivity.LEASE_ID, 0)
                tv_repair_lease_name.text = "合同地址:" + data.getStringExtra(SelectLeaseActivity.LEASE_NAME)
            }
            REQUEST_PICK_IMG -> {
                // The current time in the name gives each picked image its own cache file, so one
                // upload's file does not replace an earlier one.
                val file = data.data?.let { ToolUtil.copyToCache(this, it, "repair_" + System.currentTimeMillis() + ".jpg") }
                if (file == null) {
                    showToast("读取图片失败")
                    return
                }
                // The uploaded file's URL comes back in onDataLoadSucc under REQUEST_UPDATE_FILE.
                mUserPresenter.uploadFile(file)
            }
        }
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            UserPresenter.REQUEST_UPDATE_FILE -> {
                // 新图片放在添加按钮前
                mImgs.add(mImgs.size - 1, RepairImgBean(RepairImgBean.IMG, (obj as UploadFileInfo).body))
                mAdapter.setNewData(mImgs)
            }
            // Saving and updating end the same way: the reply's message, when present, is shown
            // and the form closes.
            HousePresenter.REQUEST_SAVE_REPAIR, HousePresenter.REQUEST_UPDATE_REPAIR -> {
                (obj as RootResponse).msg?.let { showApplicationToast(it) }
                finish()
            }
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDestroy() {
        // Pairs with the attachView in initData and runs before the base class tears the screen
        // down.
        mUserPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * Request codes for onActivityResult; they only need to differ from one another.
         */
        const val REQUEST_SELECT_LEASE = 999
        const val REQUEST_PICK_IMG = 1001
    }
}
