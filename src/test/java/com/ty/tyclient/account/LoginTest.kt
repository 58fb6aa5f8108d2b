/*
 * Tests the login screen in password and code modes, plus the retrieve-password screen, against
 * the stub server. It covers successful logins and the field checks in order. assertLoggedIn ties
 * each login to the token the server issued and to the home screen opening.
 */
package com.ty.tyclient.account

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.ui.activity.LoginActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.ty.tyclient.ui.activity.RetrievePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppCase() {
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Returns the latest toast, which can be a leftover when the tap shows none.
     */
    private fun Activity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /** The login left behind: the stored token is the one the server gave [phone], and home opened. */
    private fun assertLoggedIn(phone: String) {
        // The token the server issued at this login; the !! below fails the test if the server
        // issued none.
        val token = server.state.members.first { it.phoneNo == phone }.token
        assertEquals(token, BaseApplication.sharedPreferencesHelper.getSharedPreference("token", ""))
        // The saved login reply must carry that same token; on failure the message shows the
        // stored text.
        val login = BaseApplication.sharedPreferencesHelper.getSharedPreference("login", "") as String
        assertTrue(login, login.contains(token!!))
        // Consumes the next started activity, so it must be home.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainHomeActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun passwordLoginStoresTheTokenAndOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.type(R.id.login_user_name, "13800000001")
        activity.type(R.id.login_password, "Passw0rd1")
        activity.tap(R.id.login_btn)
        idleUntil { activity.isFinishing }
        assertLoggedIn("13800000001")
    }

    @Test
    fun smsLoginSendsACodeThenLogsInWithIt() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Switches to code mode; the code then goes in the same field as the password.
        activity.tap(R.id.login_codeOrPassword)
        activity.type(R.id.login_user_name, "13800000002")
        activity.tap(R.id.login_get_code)
        // Waits for the send reply's toast; the button is then disabled and the screen stays open.
        idleUntil { ShadowToast.getTextOfLatestToast() == "发送成功" }
        assertFalse(activity.findViewById<View>(R.id.login_get_code).isEnabled)
        assertFalse(activity.isFinishing)
        // Uses the code the stub recorded for this number; !! fails the test when none was sent.
        activity.type(R.id.login_password, server.lastSmsCode("13800000002", 1)!!)
        activity.tap(R.id.login_btn)
        idleUntil { activity.isFinishing }
        assertLoggedIn("13800000002")
    }

    @Test
    fun retrievePasswordScreenLogsInByIdNumberAndPassword() {
        val activity = Robolectric.buildActivity(RetrievePasswordActivity::class.java).setup().get()
        // An ID number in place of a phone: the server resolves it to member 13800000001.
        activity.type(R.id.login_user_name, "370202199001011234")
        activity.type(R.id.login_password, "Passw0rd1")
        activity.tap(R.id.login_btn)
        idleUntil { activity.isFinishing }
        assertLoggedIn("13800000001")
    }

    @Test
    fun loginFormChecksItsFieldsInBothModes() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("请输入手机号或身份证号", activity.tap(R.id.login_btn))
        // The code button checks the user name first too.
        assertEquals("请输入手机号或身份证号", activity.tap(R.id.login_get_code))
        activity.type(R.id.login_user_name, "13800000001")
        assertEquals("请输入密码", activity.tap(R.id.login_btn))
        // Seven characters: one short of the minimum.
        activity.type(R.id.login_password, "Passw0r")
        assertEquals("密码为8~20位", activity.tap(R.id.login_btn))
        // "Passw0rd1" is nine characters, so three copies make 27, over the maximum of 20.
        activity.type(R.id.login_password, "Passw0rd1".repeat(3))
        assertEquals("密码为8~20位", activity.tap(R.id.login_btn))
        // 显示 shows the password and turns to 隐藏, which masks it again
        val password = activity.findViewById<EditText>(R.id.login_password)
        val eye = activity.findViewById<ImageView>(R.id.login_show_password_img)
        // One tap shows the password with the "hide" icon, and a second tap masks it again with
        // the "show" icon.
        activity.tap(R.id.login_show_password_layout)
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(R.mipmap.passworid_show_false, shadowOf(eye.drawable).createdFromResId)
        activity.tap(R.id.login_show_password_layout)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(R.mipmap.passworid_show_true, shadowOf(eye.drawable).createdFromResId)
        // Switching modes clears the shared field, so code mode starts empty.
        activity.tap(R.id.login_codeOrPassword)
        assertEquals("", password.text.toString())
        assertEquals("请输入验证码", activity.tap(R.id.login_btn))
        // Five digits: the code must have exactly six.
        activity.type(R.id.login_password, "12345")
        assertEquals("请输入6位验证码", activity.tap(R.id.login_btn))
    }

    @Test
    fun retrievePasswordFormChecksItsFields() {
        // This screen has its own rules: a minimum of six characters, with no 8~20 range.
        val activity = Robolectric.buildActivity(RetrievePasswordActivity::class.java).setup().get()
        assertEquals("请输入手机号或身份证号", activity.tap(R.id.login_btn))
        activity.type(R.id.login_user_name, "13800000001")
        assertEquals("请输入密码", activity.tap(R.id.login_btn))
        activity.type(R.id.login_password, "12345")
        // "12345" has five characters.
        assertEquals("密码最少6位", activity.tap(R.id.login_btn))
    }
}
