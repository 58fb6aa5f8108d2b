/*
 * Checks how the app handles a request's outcome on two screens. A token the server no longer
 * accepts sends the member to the login screen in a fresh task, with a toast. A reply marked
 * unsuccessful shows the server's own message. A stopped server shows the client's network error.
 * In the last two cases the latest dialog is closed and the screen stays open.
 */
package com.ty.tyclient.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.InfoActivity
import com.ty.tyclient.ui.activity.LoginActivity
import com.ty.tyclient.ui.activity.UpdatePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shared handling of a request's outcome: an expired login, an unsuccessful reply, no server. */
class SessionRulesTest : AppCase() {

    @Test
    fun aTokenTheServerNoLongerKnowsSendsTheMemberToLogin() {
        // Overwriting the stored token after logging in leaves the client holding one the server
        // does not know.
        logIn().token = "replaced-by-a-later-login"
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The redirect and its toast arrive asynchronously, so both are waited for before the
        // Intent is consumed.
        idleUntil { app.peekNextStartedActivity() != null && ShadowToast.getTextOfLatestToast() != null }
        val login = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags checks that each one is set, without requiring the Intent to
        // carry no other flags.
        assertEquals(flags, login.flags and flags)
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast())
        // The empty name field shows that the rejected reply never filled the screen.
        assertEquals("", info.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun anUnsuccessfulReplyShowsTheServersMessageAndANetworkErrorItsOwn() {
        val member = logIn()
        val activity = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.update_original_password).setText("WrongPass1")
        activity.findViewById<EditText>(R.id.update_new_password).setText("NewPassw0rd1")
        activity.findViewById<EditText>(R.id.register_re_password).setText("NewPassw0rd1")
        val confirm = activity.findViewById<View>(R.id.btn_confirm)

        confirm.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        // The member's password staying as seeded confirms that the server refused the change and
        // did not apply it.
        assertEquals("Passw0rd1", member.password)

        // Stopping the server turns the same click into a connection failure, so the second
        // message comes from the client rather than from a reply.
        server.stop()
        confirm.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "网络连接失败，请检查网络" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Exactly two toasts across the test mean each failure showed a single message.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)
    }
}
