/*
 * Drives the registration screen under Robolectric by typing into its fields, clicking its buttons
 * and reading each click's result back as the latest toast. One test walks the whole path: it
 * requests an SMS code, reads that code from what the test server recorded, and finishes the
 * registration. The other test checks that each empty or malformed field is refused in turn with
 * its own message before any request is made.
 */
package com.ty.tyclient.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppCase() {
    /**
     * Sets the text directly on the EditText, so no key events or input method are involved.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Returns whatever toast was shown last, which can come from an earlier click if this one
     * shows none; the form test relies on each refused click replacing it.
     */
    private fun Activity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun registerWithTheSmsCodeCreatesTheMember() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.type(R.id.register_phone, "13800000009")
        activity.tap(R.id.register_get_code)
        // The code request is asynchronous, so the test waits for the success toast instead of
        // asserting at once; the disabled button then shows the countdown has started.
        idleUntil { ShadowToast.getTextOfLatestToast() == "发送成功" }
        assertFalse(activity.findViewById<View>(R.id.register_get_code).isEnabled)
        assertFalse(activity.isFinishing)
        // The code is taken from what the test server recorded for this phone, so the test never
        // needs to know how codes are made.
        activity.type(R.id.et_register_code, server.lastSmsCode("13800000009", 2)!!)
        activity.type(R.id.register_password, "Secret123")
        activity.type(R.id.register_re_password, "Secret123")
        activity.tap(R.id.register_btn)
        idleUntil { activity.isFinishing }
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast())
        assertEquals("Secret123", server.state.members.single { it.phoneNo == "13800000009" }.password)
    }

    @Test
    fun registerFormChecksEachFieldInTurn() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        assertEquals("请输入手机号", activity.tap(R.id.register_btn))
        assertEquals("请输入手机号", activity.tap(R.id.register_get_code))
        activity.type(R.id.register_phone, "1380000000")
        assertEquals("请输入11位手机号", activity.tap(R.id.register_btn))
        assertEquals("请输入11位手机号", activity.tap(R.id.register_get_code))
        activity.type(R.id.register_phone, "13800000009")
        assertEquals("请输入验证码", activity.tap(R.id.register_btn))
        activity.type(R.id.et_register_code, "123456")
        assertEquals("请输入密码", activity.tap(R.id.register_btn))
        activity.type(R.id.register_password, "Secret1")
        assertEquals("密码为8~20位", activity.tap(R.id.register_btn))
        activity.type(R.id.register_password, "Secret123")
        activity.type(R.id.register_re_password, "Secret124")
        assertEquals("两次密码不一致", activity.tap(R.id.register_btn))
        // The member list still holding two entries, and no code recorded for the 10-digit number,
        // show that none of the refused clicks reached the server.
        assertEquals(2, server.state.members.size)
        assertNull(server.lastSmsCode("1380000000", 2))
    }
}
