/*
 * A Robolectric test for the owner listing form on MainHomeActivity's owner tab. It selects the
 * tab, finds the fragment tagged "tab2" and presses its add button again and again. Each press
 * returns the latest toast, so the test walks the checks in field order: address, name, phone,
 * price, room type and contact time. It also checks the price length rule, then waits for the
 * upload toast and reads the single room stored by the test server.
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
import com.ty.tyclient.ui.activity.MainHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** An owner lists a room on the Owner tab, through the form's checks. */
class OwnerTest : AppCase() {
    private lateinit var controller: ActivityController<MainHomeActivity>

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    @Test
    fun formChecksInFieldOrderThenListsTheRoom() {
        logIn()
        controller = Robolectric.buildActivity(MainHomeActivity::class.java).setup()
        // Idling after the tab click lets the fragment switch finish, so findFragmentByTag can
        // find "tab2".
        controller.get().findViewById<View>(R.id.rb_main_owner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // requireView throws if the fragment has no view yet, so the test fails early at this
        // point.
        val form = controller.get().supportFragmentManager.findFragmentByTag("tab2")!!.requireView()
        assertEquals(View.VISIBLE, form.visibility)
        fun submit(): String {
            form.findViewById<View>(R.id.btn_owner_add).performClick()
            return ShadowToast.getTextOfLatestToast()
        }

        // Each pass asserts the toast for the first field that is still empty and then fills that
        // field. For example, the first pass sees an empty address and fills it, and the second
        // pass sees the name toast. After four passes the next check is the room type.
        for ((field, value, check) in listOf(Triple(R.id.et_address, "市北区辽宁路88号2单元401", "请输入地址"), Triple(R.id.et_name, "王五", "请输入姓名"),
                Triple(R.id.et_phone, "13700000007", "请输入联系方式"), Triple(R.id.et_price, "2300", "请输入期望租金"))) {
            assertEquals(check, submit())
            form.findViewById<EditText>(field).setText(value)
        }
        assertEquals("请选择居室", submit())
        form.findViewById<View>(R.id.rl_type).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // room2 is shown as the second-bedroom text and sent as roomType "2".
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.room2))
        assertEquals("次卧", form.findViewById<TextView>(R.id.tv_type).text.toString())
        assertEquals("请选择联系时间", submit())

        form.findViewById<View>(R.id.rl_date).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month argument 2 is March, and the hour 9 and minute 5 are shown zero-padded as
        // 09:05.
        date.datePicker.updateDate(2027, 2, 8)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(9, 5)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2027-03-08 09:05:00", form.findViewById<TextView>(R.id.tv_date).text.toString())
        // An 11-digit price fails the price-format check even though every other field is valid;
        // the next line puts a valid price back.
        form.findViewById<EditText>(R.id.et_price).setText("23000000000")
        assertEquals("请输入正确的期望租金", submit())
        form.findViewById<EditText>(R.id.et_price).setText("2300")
        // None of the rejected submits reached the server.
        assertEquals(0, server.state.ownerRooms.size)

        // The upload reply arrives later, so this toast is ignored and the next line waits for the
        // success text.
        submit()
        idleUntil { ShadowToast.getTextOfLatestToast() == "上传成功" }
        val room = server.state.ownerRooms.single()
        assertEquals(listOf("市北区辽宁路88号2单元401", "王五", "13700000007", "2300", "2", "1"),
            listOf("address", "linkman", "contactMethod", "expectRentPrice", "roomType", "memberId").map { room.get(it).asString })
    }
}
