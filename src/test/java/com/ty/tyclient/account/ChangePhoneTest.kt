/*
 * Tests the change-phone screen: the code is sent to the new number and confirming moves the
 * account there, then each field check runs in order for both buttons.
 */
package com.ty.tyclient.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.UpdatePhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ChangePhoneTest : AppCase() {
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun changePhoneSendsACodeToTheNewNumberAndMovesTheAccount() {
        val member = logIn()
        val activity = Robolectric.buildActivity(UpdatePhoneActivity::class.java).setup().get()
        activity.type(R.id.et_update_old_phone, "13800000001")
        activity.type(R.id.et_update_password, "Passw0rd1")
        activity.type(R.id.et_update_new_phone, "13900000009")
        // Asks for a code for the new number; the reply is a toast, so the test waits for it.
        activity.tap(R.id.tv_update_get_code)
        idleUntil { ShadowToast.getTextOfLatestToast() == "发送成功" }
        // After a successful send the get-code button stays disabled and the screen stays open.
        assertFalse(activity.findViewById<View>(R.id.tv_update_get_code).isEnabled)
        assertFalse(activity.isFinishing)
        // Reads the code the stub recorded for the new number; !! fails the test when none was
        // sent.
        activity.type(R.id.et_update_code, server.lastSmsCode("13900000009", 7)!!)
        activity.tap(R.id.btn_update_phone_confirm)
        idleUntil { activity.isFinishing }
        assertEquals("手机号变更成功", ShadowToast.getTextOfLatestToast())
        // The server now holds the new number for the same member.
        assertEquals("13900000009", member.phoneNo)
    }

    @Test
    fun changePhoneFormChecksItsFields() {
        val member = logIn()
        val activity = Robolectric.buildActivity(UpdatePhoneActivity::class.java).setup().get()
        assertEquals("请输入原手机号", activity.tap(R.id.btn_update_phone_confirm))
        // Ten digits: the length check applies after the empty check.
        activity.type(R.id.et_update_old_phone, "1380000000")
        assertEquals("请输入11位原手机号", activity.tap(R.id.btn_update_phone_confirm))
        activity.type(R.id.et_update_old_phone, "13800000001")
        assertEquals("请输入密码", activity.tap(R.id.btn_update_phone_confirm))
        activity.type(R.id.et_update_password, "Passw0rd1")
        assertEquals("请输入新手机号", activity.tap(R.id.btn_update_phone_confirm))
        // The get-code button checks the new number the same way as the confirm button.
        assertEquals("请输入新手机号", activity.tap(R.id.tv_update_get_code))
        activity.type(R.id.et_update_new_phone, "1390000000")
        assertEquals("请输入11位新手机号", activity.tap(R.id.btn_update_phone_confirm))
        assertEquals("请输入11位新手机号", activity.tap(R.id.tv_update_get_code))
        activity.type(R.id.et_update_new_phone, "13900000009")
        assertEquals("请输入验证码", activity.tap(R.id.btn_update_phone_confirm))
        // No code went to the rejected ten-digit number.
        assertNull(server.lastSmsCode("1390000000", 7))
        // Nothing reached the server, so the phone number is unchanged.
        assertEquals("13800000001", member.phoneNo)
    }
}
