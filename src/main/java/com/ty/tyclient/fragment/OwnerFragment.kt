/*
 * A form for submitting a rental listing: the user types an address, a name, a phone number and an
 * expected rent, picks a room type from a popup menu and a contact time from a date picker, then
 * submits. initView attaches three click handlers. The date and type handlers write their choices
 * into the tv_date and tv_type labels, and the type handler also sets mType. The submit handler
 * reads those labels back to check that a choice was made, then builds a RequestRadioRoom and
 * hands it to the presenter. The outcome comes back through onDataLoadSucc or showErrorMsg, and
 * each shows a toast.
 */
package com.ty.tyclient.fragment

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.ty.tyclient.R
import com.ty.tyclient.base.MvpFragment
import com.ty.tyclient.bean.event.RequestRadioRoom
import com.ty.tyclient.common.Constants
import com.ty.tyclient.mvp.contract.OwnerContract
import com.ty.tyclient.mvp.presenter.OwnerPresenter
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException
import java.text.SimpleDateFormat
import java.util.Date

class OwnerFragment : MvpFragment<OwnerPresenter>(), OwnerContract.View {
    /**
     * Room type sent with the request. It is 0 until a popup item is picked, then 1 to 6 for room1
     * to room6.
     */
    var mType: Int = 0
    /**
     * Formats the picked contact time as year-month-day hour:minute:second, with a 24-hour clock.
     */
    private var mFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    override fun getLayout(): Int {
        return R.layout.fragment_owner
    }

    override fun createPresenter(): OwnerPresenter {
        return OwnerPresenter()
    }

    /**
     * Every view is looked up again through requireView() on each click rather than being cached,
     * so the handlers read what the labels show at that moment.
     */
    override fun initView(view: View) {
        requireView().findViewById<RelativeLayout>(R.id.rl_date)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With the six-element all-true type array, the picker shows year, month, day,
                    // hour, minute and second columns. The selected Date is formatted with mFormat
                    // into tv_date.
                    TimePickerBuilder(requireActivity(), object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                requireView().findViewById<TextView>(R.id.tv_date).text = TimeUtils.date2String(date, mFormat)
                            }
                        }).setType(
                            booleanArrayOf(
                                true,
                                true,
                                true,
                                true,
                                true,
                                true
                            )
                        ).setCancelText("取消").setSubmitText("确认").build().show()
                }
            })
        requireView().findViewById<RelativeLayout>(R.id.rl_type)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The popup is anchored to the tv_type label, and a new menu is inflated on
                    // each click.
                    var popupMenu: PopupMenu = PopupMenu(
                        requireActivity(),
                        requireView().findViewById(R.id.tv_type)
                    )
                    popupMenu.menuInflater.inflate(R.menu.popup_demo, popupMenu.menu)
                    popupMenu.setOnMenuItemClickListener(object :
                        PopupMenu.OnMenuItemClickListener {
                        override fun onMenuItemClick(item: MenuItem?): Boolean {
                            // The item title becomes the label text. Submit validation relies on
                            // that text no longer equalling the placeholder to know that a type
                            // was picked.
                            requireView().findViewById<TextView>(R.id.tv_type).text = item!!.title.toString()
                            // An item id outside room1 to room6 still changes the label, but mType
                            // keeps its previous value.
                            when (item.itemId) {
                                R.id.room1 -> {
                                    mType = 1
                                }
                                R.id.room2 -> {
                                    mType = 2
                                }
                                R.id.room3 -> {
                                    mType = 3
                                }
                                R.id.room4 -> {
                                    mType = 4
                                }
                                R.id.room5 -> {
                                    mType = 5
                                }
                                R.id.room6 -> {
                                    mType = 6
                                }
                            }
                            // Returning true marks the click as handled.
                            return true
                        }
                    })
                    popupMenu.show()
                }
            })
        requireView().findViewById<Button>(R.id.btn_owner_add)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Checks run in a fixed order: address, name, phone, price, type, date. Only
                    // the first failure shows a toast, and the handler then returns.
                    // TextUtils.isEmpty is false for whitespace-only text, so blank spaces pass.
                    if (TextUtils.isEmpty(
                            requireView().findViewById<EditText>(R.id.et_address).text
                        )
                    ) {
                        showToast("请输入地址")
                        return
                    } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_name).text)) {
                        showToast("请输入姓名")
                        return
                    } else if (TextUtils.isEmpty(
                            requireView().findViewById<EditText>(R.id.et_phone).text
                        )
                    ) {
                        showToast("请输入联系方式")
                        return
                    } else if (TextUtils.isEmpty(
                            requireView().findViewById<EditText>(R.id.et_price).text
                        )
                    ) {
                        showToast("请输入期望租金")
                        return
                    } else if (requireView().findViewById<TextView>(R.id.tv_type).text.toString() == "请选择") {
                        showToast("请选择居室")
                        return
                    } else if (requireView().findViewById<TextView>(R.id.tv_date).text.toString() == "请选择") {
                        showToast("请选择联系时间")
                        return
                    }
                    else{
                        var address: String =
                            requireView().findViewById<EditText>(R.id.et_address).text.toString()
                        var name: String =
                            requireView().findViewById<EditText>(R.id.et_name).text.toString()
                        var phone: String =
                            requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                        // toIntOrNull gives null for non-integers such as "12.5" and for values
                        // outside Int range such as "3000000000". In either case a toast shows and
                        // the click ends, because showToast returns Unit, which return passes back
                        // from onClick.
                        var price: Int = requireView().findViewById<EditText>(R.id.et_price).text.toString()
                            .toIntOrNull() ?: return showToast("请输入正确的期望租金")
                        // Arguments go in the order address, name, name, phone, phone, price,
                        // mType. Because of the safe call, nothing is sent while mPresenter is
                        // null.
                        mPresenter?.createOwnerRadioRoom(
                            RequestRadioRoom(
                                address,
                                name,
                                name,
                                phone,
                                phone,
                                price,
                                mType
                            )
                        )
                    }
                }
            })
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {

    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        // Only REQUEST_RADIO_ROOM is handled. For it, obj must be a RootResponse, and the success
        // toast shows only when code equals the string "1000".
        when (requestCode) {
            OwnerPresenter.REQUEST_RADIO_ROOM -> {
                var rootResponse: RootResponse = obj as RootResponse
                // Any other code shows no message here.
                if (rootResponse.code == Constants.SUCCESS) {
                    showToast("上传成功")
                }
            }
        }
    }

    /**
     * The presenter's message is shown unchanged as a toast.
     */
    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }
}
