/*
 * Tests the change-password screen against the stub server: a valid change, then each form check
 * in the order the screen applies them.
 */
package com.ty.tyclient.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.UpdatePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ChangePasswordTest : AppCase() {
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Returns the latest toast, which may be left over from an earlier tap if this one shows none.
     */
    private fun Activity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun changePasswordSetsTheNewOneOnTheServer() {
        // member is the stub server's own record, so the asserts read the server side.
        val member = logIn()
        val activity = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get()
        activity.type(R.id.update_original_password, "Passw0rd1")
        activity.type(R.id.update_new_password, "NewPassw0rd1")
        activity.type(R.id.register_re_password, "NewPassw0rd1")
        activity.tap(R.id.btn_confirm)
        // The screen closes only after the server's reply has arrived.
        idleUntil { activity.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("NewPassw0rd1", member.password)
    }

    @Test
    fun changePasswordFormChecksItsFields() {
        val member = logIn()
        val activity = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get()
        // Each message appears only once the fields before it are filled, so this sequence fixes
        // the check order.
        assertEquals("请输入原密码", activity.tap(R.id.btn_confirm))
        activity.type(R.id.update_original_password, "Passw0rd1")
        assertEquals("请输入新密码", activity.tap(R.id.btn_confirm))
        activity.type(R.id.update_new_password, "Short1")
        // "Short1" has six characters, under the eight-character minimum.
        assertEquals("密码为8~20位", activity.tap(R.id.btn_confirm))
        activity.type(R.id.update_new_password, "NewPassw0rd1")
        activity.type(R.id.register_re_password, "NewPassw0rd2")
        assertEquals("两次密码输入不一致", activity.tap(R.id.btn_confirm))
        activity.type(R.id.update_new_password, "Passw0rd1")
        activity.type(R.id.register_re_password, "Passw0rd1")
        assertEquals("新密码与原密码一致", activity.tap(R.id.btn_confirm))
        // None of the rejected attempts reached the server: the stored password is unchanged.
        assertEquals("Passw0rd1", member.password)
    }
}
