/*
 * Shows the listing passed in as a serialized extra and fills in the user's name and phone from a
 * profile stored as JSON in shared preferences. The user then adds a written request, picks a date
 * and time, and chooses a viewing type. The time picker writes its choice into a label, and the
 * popup menu writes its choice into the label and into viewType. The submit listener checks the
 * request text, then the time, then the type. Only when all three pass does it hand a
 * RequestCreateViewHouse to the presenter. The answer comes back later through onDataLoadSucc.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.InfoBean
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.bean.request.RequestCreateViewHouse
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_house_watching.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Books a viewing for the listing passed in the "data" extra. The request is sent through the
 * presenter, and its result comes back in onDataLoadSucc under REQUEST_CREATE_VIEW_HOUSE.
 */
class LookHouseActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {

    /**
     * Stays null when the intent has no extras; every read below goes through a safe call.
     */
    var mData: PageBean.BodyBean.RowsBean? = null
    /**
     * The picked date is formatted with this pattern, and that string is sent as expectedViewTime,
     * so the pattern sets the time format the request carries.
     */
    private  var mFormat= SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * -1 means no viewing type has been chosen yet; the popup menu sets it to 1 or 2, and submit
     * is refused while it is still -1.
     */
    var viewType:Int=-1;
    override fun createPresenter() = HousePresenter()

    override fun getLayout() = R.layout.activity_house_watching

    override fun initData(savedInstanceState: Bundle?) {
        makeStatusBarTransparent(this);
        setStatusBarLightMode(this, false);
        setTitleBar("约看房")
        if (intent.extras != null) {
            mData = intent.getSerializableExtra("data") as PageBean.BodyBean.RowsBean
        }
        // Type 1 shows the building with selfRentPrice and type 2 with flatRentPrice; any other
        // type leaves both labels as the layout set them.
        if (mData?.type == 1) {
            tv_item_housing_type.text = "整租·" + mData?.appBuildingName
            tv_detail_price.text = "¥ " + mData?.selfRentPrice.toString()
        } else if (mData?.type == 2) {
            tv_item_housing_type.text = "合租·" + mData?.appBuildingName
            tv_detail_price.text = "¥ " + mData?.flatRentPrice.toString()
        }
        tv_housekeeper_name.text = mData?.masterBroker
        tv_housekeeper_phone.text = mData?.phoneNo
        if(mData?.firstPictureVOS!=null) {
            Glide.with(this).load(mData?.firstPictureVOS?.url).into(img)
        }

        // The profile is parsed once here, and the listener below captures it, so the memberId and
        // name sent come from the stored profile, not from later edits to et_name.
        val sharedPreference = BaseApplication.sharedPreferencesHelper.getSharedPreference("info", "") as String
        val gson = Gson()
        val info = gson.fromJson(sharedPreference,InfoBean::class.java) as InfoBean
        et_phone.setText(info.body.phoneNo)
        et_name.setText(info.body.name)
        btn_yue.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(TextUtils.isEmpty(ed_complaint_content.text)){
                    showToast("请填写你的具体要求")
                    return
                }
                // This compares the label's exact text with the prompt string, so the check passes
                // only after the picker has replaced it.
                if(tv_switch_datetime.text.toString()=="请选择看房时间"){
                    showToast("请选择看房时间")
                    return
                }
                if(viewType==-1){
                    showToast("请选择看房方式")
                    return
                }
                val remark = ed_complaint_content.text.toString()
                val expectedViewTime = tv_switch_datetime.text.toString()
                // The arguments go to RequestCreateViewHouse by position; planId is converted to a
                // string before it is sent.
                mPresenter?.createViewHouse(
                        RequestCreateViewHouse(
                                info.body.memberId,
                                info.body.name,
                                mData?.planId.toString(),
                                remark,
                                expectedViewTime,
                                viewType,
                        )
                )
            }

        })
        rl_switch_datetime.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                TimePickerBuilder(this@LookHouseActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        // All six picker columns are on, so seconds are kept; picking 14:05:30
                        // gives a string ending in "14:05:30".
                        val dateStr = TimeUtils.date2String(date, mFormat)
                        tv_switch_datetime.text=dateStr

                    }
                })
                        .setType(booleanArrayOf(true, true, true, true, true, true))//分别对应年月日时分秒
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .build()
                        .show()
            }

        })
        rl_switch_type.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The menu is anchored to et_switch_type, which also shows the chosen title.
                val menu = PopupMenu(this@LookHouseActivity, et_switch_type)
                menu.menuInflater.inflate(R.menu.popup_view_type, menu.menu)
                menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        et_switch_type.text=item.title.toString()
                        // Items other than item1 and item2 change the label but leave viewType as
                        // it was.
                        when (item.itemId) {
                            R.id.item1 -> viewType = 1
                            R.id.item2 -> viewType = 2
                        }
                        return true
                    }
                })
                menu.show()

            }

        })

    }

    /**
     * Any other request code, or a response whose code is not Constants.SUCCESS, produces no
     * message here.
     */
    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // Only code "1000" on REQUEST_CREATE_VIEW_HOUSE is reported as success.
        if(requestCode==HousePresenter.REQUEST_CREATE_VIEW_HOUSE && (obj as RootResponse).code==Constants.SUCCESS){
            showToast("预约成功");
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }


}
