/*
 * Collects the lease terms for one listing and passes them on to Signing22Activity. initData reads
 * the serialized row from the intent and shows its name and rent according to its type. It sets
 * both dates to today and wires the popup menus and the deposit toggle. The next button then packs
 * each field into a Bundle. Presenter callbacks do nothing except show error text as a toast.
 * showPopupWindow and onItemClick share mIndex, so a list click updates the text view that matches
 * the list shown.
 */
package com.ty.tyclient.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ty.tyclient.R
import com.ty.tyclient.adapter.TypeAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.util.ToolUtil
import com.zenrofen.lib_common.data.network.exception.ApiException

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_signing2_1.*
import kotlinx.android.synthetic.main.pop_recycler_2.view.*

class Signing21Activity : BaseMvpActivity<HousePresenter>(), HouseContract.View,
    TypeAdapter.OnItemClickListener {

    // Set by showPopupWindow: 0 targets tv_choice, 1 targets tv_pay_choice, and any other value
    // makes onItemClick change no text.
    var mIndex = 0
    // Becomes 1 only when menu item item5 is picked, and stays 0 when nothing is chosen.
    var mChoice = 0
    var choiceList: ArrayList<String>? = null
    var payChoiceList: ArrayList<String>? = null
    var mPopupWindow: PopupWindow? = null

    // Stays null when the intent has no extras, so neither type branch below matches and tv_name
    // and tv_rent keep their layout text.
    var mData: PageBean.BodyBean.RowsBean? = null

    override fun getLayout(): Int {
        return R.layout.activity_signing2_1
    }

    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {}

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // The cast is to a non-null type, so extras that lack a "data" entry make it throw.
            mData = intent.getSerializableExtra("data") as PageBean.BodyBean.RowsBean
        }

        // choice
        choiceList = ArrayList()
        choiceList?.add("体验7天")
        choiceList?.add("15天")
        choiceList?.add("1月")
        choiceList?.add("2月")
        choiceList?.add("长租")

        // choice2
        payChoiceList = ArrayList()
        payChoiceList?.add("月付")
        payChoiceList?.add("季付")
        payChoiceList?.add("半年付")
        payChoiceList?.add("年付")
        payChoiceList?.add("全付")

        img_back.setOnClickListener {
            finish()
        }

        // Both fields start on today's date from ToolUtil, and only the end date gets a picker
        // here.
        tv_start_date.text = ToolUtil.getDate()
        tv_end_date.text = ToolUtil.getDate()

        tv_end_date.setOnClickListener {
            // The current end-date text is passed as the picker's starting value.
            ToolUtil.showDatePickDialog(this, { _, year, month, day ->
                var mm = (month + 1).toString()
                mm = if (mm.length == 1) "0$mm" else mm
                var dd = (day).toString()
                dd = if (dd.length == 1) "0$dd" else dd

                tv_end_date.text = "$year-$mm-$dd"
            }, tv_end_date.text.toString())
        }

        tv_choice.setOnClickListener {
            val popupMenu = PopupMenu(this, tv_choice)
            popupMenu.menuInflater.inflate(R.menu.popup_choice, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener {
                // The field shows the menu title, while mChoice keeps only the long/short flag.
                tv_choice.text = it.title.toString()
                // RequestSave.isShort: 1 for 长租, 0 for the short terms
                mChoice = if (it.itemId == R.id.item5) 1 else 0
                true
            }
            popupMenu.show()
        }

        tv_pay_choice.setOnClickListener {
            val popupMenu = PopupMenu(this, tv_pay_choice)
            popupMenu.menuInflater.inflate(R.menu.popup_pay_choice, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener {
                tv_pay_choice.text = it.title.toString()
                true
            }
            popupMenu.show()
        }

        rb_deposit.setOnClickListener {
            // The label follows the checked state, showing 是 when checked and 否 otherwise.
            if (rb_deposit.isChecked) {
                rb_deposit.text = "是"
                rb_deposit.isChecked = true
            } else {
                rb_deposit.text = "否"
                rb_deposit.isChecked = false
            }
        }

        // Type 1 shows selfRentPrice and type 2 shows flatRentPrice. Any other type leaves both
        // fields unchanged.
        if (mData?.type == 1) {
            tv_name.text = "整租·${mData?.appBuildingName}"
            tv_rent.text = "${mData?.selfRentPrice}"
        } else if (mData?.type == 2) {
            tv_name.text = "合租·${mData?.appBuildingName}"
            tv_rent.text = "${mData?.flatRentPrice}"
        }

        btn_next.setOnClickListener {
            val bundle = Bundle()

            if (rb_deposit.isChecked) {
                // The deposit flag is sent as an int, 1 or 0, read from the toggle at click time.
                bundle.putInt("deposit", 1)
            } else {
                bundle.putInt("deposit", 0)
            }

            bundle.putInt("choice", mChoice)

            bundle.putString("start_date", tv_start_date.text.toString())

            bundle.putString("end_date", tv_end_date.text.toString())

            // The pay choice goes as the displayed title text, unlike choice, which goes as the
            // 0/1 flag.
            bundle.putString("pay_choice", tv_pay_choice.text.toString())

            // Rent is read back from the label text, so it carries whatever tv_rent currently
            // shows.
            bundle.putString("rent", tv_rent.text.toString())

            bundle.putSerializable("data", mData)
            toActivity(Signing22Activity::class.java, bundle)
        }
    }

    private fun showPopupWindow(view: View, list: ArrayList<String>, index: Int) {
        mIndex = index
        val popView =
            LayoutInflater.from(this).inflate(R.layout.pop_recycler_2, null)
        //找到弹出界面的控件
        resources?.getColor(R.color.white)?.let { popView.setBackgroundColor(it) }
        val cust_refresh = popView.findViewById<SmartRefreshLayout>(R.id.cust_refresh)
        cust_refresh.setEnableRefresh(false)

        val adapter = TypeAdapter(this, list)
        popView.rl_list.layoutManager = LinearLayoutManager(this)
        popView.rl_list.adapter = adapter
        adapter.notifyDataSetChanged()
        mPopupWindow = PopupWindow(popView)
        // The width scales with the anchor view. For a 100px anchor, index 1 gives 200px, index 0
        // gives 250px (2.5 times, truncated), and any other index gives 100px.
        if (index == 1) {
            mPopupWindow?.width = view.width.times(2)
        } else if (index == 0) {
            mPopupWindow?.width = view.width.times(2.5).toInt()
        } else {
            mPopupWindow?.width = view.width
        }

        mPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //点击外部消失
        mPopupWindow?.isFocusable = true
        // The window is shown, offset by -135 and 20, only on API 19 and above. Below that it is
        // created but never displayed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mPopupWindow?.showAsDropDown(view, -135, 20, Gravity.BOTTOM)
        }
        //刷新状态
        mPopupWindow?.update()
        // Clicks in the list reach onItemClick, which reads mIndex to choose the target field.
        adapter.setOnItemClickListener(this@Signing21Activity)
    }

    override fun onItemClick(view: View?, position: Int, data: String?) {
        when (mIndex) {
            0 -> {
                tv_choice.text = data
            }
            1 -> {
                tv_pay_choice.text = data
            }
        }
        // The window is dismissed after every click, whether or not mIndex matched a field.
        mPopupWindow?.dismiss()
    }
}
