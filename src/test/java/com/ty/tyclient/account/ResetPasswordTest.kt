/*
 * Tests the two-step password reset. The first screen takes a phone number and an SMS code, checks
 * them, and starts the second screen with both as extras; the second screen sets the new password.
 * The happy path reads the code the test server recorded, captures the Intent the first screen
 * starts, and builds the second screen from that same Intent, so the extras really travel between
 * the screens. The form test builds the second screen from a hand-made Intent instead. It checks
 * that each rule is refused with its own toast while the stored password stays as seeded.
 */
package com.ty.tyclient.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.ResetPassword1Activity
import com.ty.tyclient.ui.activity.ResetPassword2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ResetPasswordTest : AppCase() {
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun resetChecksTheCodeThenSetsTheNewPassword() {
        val first = Robolectric.buildActivity(ResetPassword1Activity::class.java).setup().get()
        first.type(R.id.reset_user_name, "13800000002")
        first.tap(R.id.reset_get_code)
        idleUntil { ShadowToast.getTextOfLatestToast() == "发送成功" }
        assertFalse(first.findViewById<View>(R.id.reset_get_code).isEnabled)
        assertFalse(first.isFinishing)
        val code = server.lastSmsCode("13800000002", 5)!!
        first.type(R.id.et_reset_code, code)
        first.tap(R.id.reset_btn)
        idleUntil { first.isFinishing }
        // The started Intent is read from the application's shadow, and nextStartedActivity
        // consumes it, so it is read once and reused to build the second screen.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ResetPassword2Activity::class.java.name, next.component!!.className)
        assertEquals("13800000002", next.getStringExtra("phone"))
        // The code passed on is the same one the first screen sent, so the second screen can
        // present it again with the new password.
        assertEquals(code, next.getStringExtra("sms"))

        val second = Robolectric.buildActivity(ResetPassword2Activity::class.java, next).setup().get()
        second.type(R.id.et_reset_password, "NewPassw0rd")
        second.type(R.id.et_reset_re_password, "NewPassw0rd")
        second.tap(R.id.btn_confirm)
        idleUntil { second.isFinishing }
        assertEquals("重置密码成功，请登录", ShadowToast.getTextOfLatestToast())
        // The new password is checked in the server's own state, not only through the success
        // toast.
        assertEquals("NewPassw0rd", server.state.members[1].password)
    }

    @Test
    fun resetFormsCheckTheirFields() {
        val first = Robolectric.buildActivity(ResetPassword1Activity::class.java).setup().get()
        assertEquals("请输入手机号", first.tap(R.id.reset_get_code))
        assertEquals("请输入手机号", first.tap(R.id.reset_btn))
        first.type(R.id.reset_user_name, "13800000002")
        assertEquals("请输入验证码", first.tap(R.id.reset_btn))
        first.type(R.id.et_reset_code, "12345")
        // Five digits get past the empty check but fail the length check, which is what separates
        // the two messages.
        assertEquals("请输入6位验证码", first.tap(R.id.reset_btn))

        // Any phone and code do here, because confirm is only clicked with input the screen itself
        // refuses.
        val extras = Intent().putExtra("phone", "13800000002").putExtra("sms", "123456")
        val second = Robolectric.buildActivity(ResetPassword2Activity::class.java, extras).setup().get()
        assertEquals("请输入新密码", second.tap(R.id.btn_confirm))
        second.type(R.id.et_reset_password, "NewPassw0rd")
        second.type(R.id.et_reset_re_password, "NewPassw0rd2")
        assertEquals("两次密码输入不一致", second.tap(R.id.btn_confirm))
        // The password at index 1 staying unchanged shows that neither refused confirm changed the
        // server's record.
        assertEquals("Passw0rd2", server.state.members[1].password)
    }
}
