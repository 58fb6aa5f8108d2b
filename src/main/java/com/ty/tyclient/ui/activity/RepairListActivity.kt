/*
 * Shows a list of repair requests filtered by status, and lets the user add, edit or delete an
 * entry, or phone about one. initData wires the title bar and the status radio group, asks the
 * presenter for the list and builds the adapter over mData. Results arrive in onDataLoadSucc,
 * which refills mData and hands it to the adapter. mRepairStatus is the shared filter: a radio
 * change, onRestart and a successful delete each re-request the list with it. The two showAll
 * overloads build a centered confirm popup kept in popupWindow; the Int overload deletes and the
 * String overload opens the dialer.
 */
package com.ty.tyclient.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.bar.OnTitleBarListener
import com.ty.tyclient.R
import com.ty.tyclient.adapter.RepairListAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.RepairListBean
import com.ty.tyclient.bean.RepairListBeanRow
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.popwindow.CommonPopupWindow
import com.zenrofen.lib_common.data.network.exception.ApiException

import kotlinx.android.synthetic.main.activity_repair_list.*

class RepairListActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    // Status code sent with every list request: btn1 maps to 0, btn2 to 1 and btn3 to 2. It starts
    // at 0, so the first load uses status 0.
    private var mRepairStatus = 0
    private var mLeaseId = 0
    // Holds the popup that was created last; each showAll overwrites it, and its isShowing check
    // stops a second popup from stacking on an open one.
    var popupWindow: CommonPopupWindow? = null
    lateinit var mAdapter: RepairListAdapter
    // The adapter is built over this list and it is refilled in place, so the child-click handlers
    // index the same rows by position that the adapter shows.
    private var mData: MutableList<RepairListBeanRow> = mutableListOf()
    override fun getLayout(): Int =
        R.layout.activity_repair_list

    override fun createPresenter(): HousePresenter = HousePresenter()

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.rightTitle = "新增"
        titleBar.title = "我的报修"
        titleBar.setRightColor(resources.getColor(R.color.color_333333))
        titleBar.onTitleBarListener = object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }
            override fun onTitleClick(v: View?) {
            }
            override fun onRightClick(v: View?) {
                val bundle = Bundle()
                // false opens MyRepairActivity for a new entry; the edit path passes true along
                // with the selected row.
                bundle.putBoolean("isUpdate", false)
                toActivity(MyRepairActivity::class.java, bundle)
            }
        }
        search_repair_radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.search_repair_btn1 -> {
                    mRepairStatus = 0
                }
                R.id.search_repair_btn2 -> {
                    mRepairStatus = 1
                }
                R.id.search_repair_btn3 -> {
                    mRepairStatus = 2
                }
            }
            // The list is re-requested from the presenter on each check change rather than
            // filtered locally, so switching status replaces the shown rows.
            mPresenter?.getRepairList(mRepairStatus)
        }
        // Defaults to 0 when the launching intent carries no extras or no "leaseId".
        mLeaseId = intent.extras?.getInt("leaseId") ?: 0
        mPresenter?.getRepairList(mRepairStatus)
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = RepairListAdapter(this, mData)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_repair.layoutManager = layoutManager
        rv_repair.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->

        }
        // Dispatches on the clicked child view's id; position indexes mData.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_repair_delete -> {
                    // Passing the row's Int id selects the delete overload of showAll.
                    showAll("确认删除？", "确定", "取消", mData[position].id)
                }
                R.id.item_repair_update -> {
                    val bundle = Bundle()
                    bundle.putInt("leaseId", mData[position].contractLeaseId)
                    bundle.putString("leaseName", mData[position].houseAddress)
                    bundle.putBoolean("isUpdate", true)
                    // The whole row goes in as a Parcelable under "data", next to its lease id and
                    // address.
                    bundle.putParcelable("data", mData[position])
                    toActivity(MyRepairActivity::class.java, bundle)
                }
                R.id.item_repair_call1 -> {
                    // Passing the phone String selects the dial overload; the question text
                    // becomes the popup title.
                    showAll("是否拨打"+mData[position].memberPhoneNo +"?", "确定", "取消", mData[position].memberPhoneNo)
                }
            }
        }
    }

    // Dispatches on the request code the presenter reports with each success.
    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_GET_REPAIR_LIST -> {
                (obj as RepairListBean).body.let { body ->
                    body?.rows.let { rows ->
                        rows?.let {
                            // A null body or null rows skips this block and keeps the current
                            // rows; otherwise the contents are replaced wholesale, e.g. 5 shown
                            // rows and 2 returned leaves 2.
                            mData.clear()
                            mData.addAll(it)
                            if (mAdapter != null) {
                                mAdapter.setNewData(mData)
                            }
                        }
                    }
                }
            }
            // repair deleted, reload the list
            HousePresenter.REQUEST_DELETE_REPAIR -> {
                mPresenter?.getRepairList(mRepairStatus)
            }
        }
    }

    // A failed request changes nothing on screen here; messages reach the user through
    // showErrorMsg as a toast.
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    // Coming back to this screen, for example from MyRepairActivity, reloads the list with the
    // status that was last selected.
    override fun onRestart() {
        super.onRestart()
        mPresenter?.getRepairList(mRepairStatus)
    }
    // Builds the delete confirmation: title goes to pop_sub_title, message labels the confirm
    // button and cancle labels the cancel button; id is the repair id to delete.
    fun showAll(
        title: String?,
        message: String?,
        cancle: String?,
        id: Int
    ) {
        // Returns early while a popup is still open, so a repeated tap doesn't open a second one.
        if (popupWindow != null && popupWindow!!.isShowing) return

        val inflate = LayoutInflater.from(mContext)
        val contentView = inflate.inflate(R.layout.pop_tips_cl, null)
        CommonPopupWindow.measureWidthAndHeight(contentView)

        // Half-dimmed background, full width, height wrapped to the content, slide-down animation.
        popupWindow = CommonPopupWindow.Builder(mContext)
            .setView(R.layout.pop_tips_cl)
            .setWidthAndHeight(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            .setBackGroundLevel(0.5f)
            .setAnimationStyle(R.style.AnimDown)
            .setViewOnclickListener(object : CommonPopupWindow.ViewInterface {
                override fun getChildView(view: View, layoutResId: Int) {
                    val textTitle = view.findViewById<TextView>(R.id.pop_sub_title)
                    textTitle.gravity = Gravity.CENTER
                    textTitle.text = title

                    val mTvConfirm = view.findViewById<TextView>(R.id.tv_pop_ok)
                    mTvConfirm.text = message
                    val mTvCancel = view.findViewById<TextView>(R.id.tv_pop_cancle)
                    mTvCancel.text = cancle
                    // The popup is dismissed before the delete request is sent.
                    mTvConfirm.setOnClickListener {
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                        // The delete request takes a list, so the single id is wrapped; a success
                        // comes back as REQUEST_DELETE_REPAIR and reloads the list.
                        mPresenter?.deleteRepair(arrayListOf(id))
                    }
                    view.findViewById<View>(R.id.tv_pop_cancle).setOnClickListener {
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                    }
                }
            })
            .create()

        // Centered over the activity's content root view.
        popupWindow?.showAtLocation(mContext?.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
    }
    // Same popup as the delete overload but built from pop_tips_cl2, and confirming opens the
    // dialer for phone instead of deleting.
    fun showAll(
        title: String?,
        message: String?,
        cancle: String?,
        phone: String
    ) {
        if (popupWindow != null && popupWindow!!.isShowing) return

        val inflate = LayoutInflater.from(mContext)
        val contentView = inflate.inflate(R.layout.pop_tips_cl, null)
        CommonPopupWindow.measureWidthAndHeight(contentView)

        popupWindow = CommonPopupWindow.Builder(mContext)
            .setView(R.layout.pop_tips_cl2)
            .setWidthAndHeight(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            .setBackGroundLevel(0.5f)
            .setAnimationStyle(R.style.AnimDown)
            .setViewOnclickListener(object : CommonPopupWindow.ViewInterface {
                override fun getChildView(view: View, layoutResId: Int) {
                    val textTitle = view.findViewById<TextView>(R.id.pop_sub_title)
                    textTitle.gravity = Gravity.CENTER
                    textTitle.text = title

                    val mTvConfirm = view.findViewById<TextView>(R.id.tv_pop_ok)
                    mTvConfirm.text = message
                    val mTvCancel = view.findViewById<TextView>(R.id.tv_pop_cancle)
                    mTvCancel.text = cancle
                    mTvConfirm.setOnClickListener {
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is involved.
                        val intent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone)
                        )
                        startActivity(intent)
                    }
                    // Cancel only closes the popup and leaves everything else as it was.
                    view.findViewById<View>(R.id.tv_pop_cancle).setOnClickListener {
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                    }
                }
            })
            .create()

        popupWindow?.showAtLocation(mContext?.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
    }
}
