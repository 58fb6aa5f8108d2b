/*
 * A Robolectric test that books a house viewing from a house's detail screen. It opens the detail
 * through openDetail, taps the viewing row and builds LookHouseActivity from the intent that
 * screen started. It then submits again and again to walk the form's checks in order: the
 * requirement text, then a time chosen through a date dialog and a time dialog, then a method
 * picked from a popup menu. Each built controller is kept in one list for teardown.
 */
package com.ty.tyclient.house

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.LookHouseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Booking a viewing from a house's detail, through the form's checks. */
class LookHouseTest : AppCase() {
    /**
     * Handed to openDetail; the LookHouseActivity controller is added when it is built.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun close() {
        // Reversed so LookHouseActivity, built last, is torn down before the detail screen that
        // started it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
    }

    @Test
    fun formChecksInOrderThenBooksTheViewing() {
        logIn()
        val detail = openDetail(0, controllers)
        detail.findViewById<View>(R.id.ll_look_room).performClick()
        val look = Robolectric.buildActivity(LookHouseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().also { controllers += it }.get()
        fun text(id: Int) = look.findViewById<TextView>(id).text.toString()
        // The name and phone arrive already filled, so the first submit stops at the requirement
        // text and not at them.
        assertEquals(listOf("整租·海景花园", "¥ 3200", "李管家", "13900000001", "张三", "13800000001"),
            listOf(R.id.tv_item_housing_type, R.id.tv_detail_price, R.id.tv_housekeeper_name, R.id.tv_housekeeper_phone, R.id.et_name, R.id.et_phone).map { text(it) })
        fun submit(): String {
            look.findViewById<View>(R.id.btn_yue).performClick()
            return ShadowToast.getTextOfLatestToast()
        }

        assertEquals("请填写你的具体要求", submit())
        look.findViewById<EditText>(R.id.ed_complaint_content).setText("周末下午方便")
        assertEquals("请选择看房时间", submit())

        // the time picker: a date, then the hour and minute
        look.findViewById<View>(R.id.rl_switch_datetime).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero: 0 is January, which gives the 2027-01-16 asserted
        // below.
        date.datePicker.updateDate(2027, 0, 16)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs queued main-thread work so the time dialog, opened once the date is confirmed,
        // becomes the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(15, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2027-01-16 15:30:00", text(R.id.tv_switch_datetime))
        assertEquals("请选择看房方式", submit())

        look.findViewById<View>(R.id.rl_switch_type).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu's listener directly with item2, which is shown as the video option and
        // sent as viewType "2".
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.item2))
        assertEquals("视频看房", text(R.id.et_switch_type))
        // The booking reply arrives later, so this toast is not read; the wait below looks for the
        // success text.
        submit()
        idleUntil { ShadowToast.getTextOfLatestToast() == "预约成功" }
        // single() fails on zero viewings or on more than one, so exactly one booking reached the
        // server.
        val booked = server.state.viewings.single()
        assertEquals(listOf("1", "张三", "周末下午方便", "2027-01-16 15:30:00", "2"),
            listOf("memberId", "memberName", "remark", "viewTime", "viewType").map { booked.get(it).asString })
    }
}
