/*
 * Tests the personal info screen: it shows the member from the server, opens its sub-screens,
 * saves edited payment accounts and reloads when it comes back to the front.
 */
package com.ty.tyclient.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.InfoActivity
import com.ty.tyclient.ui.activity.UpdatePasswordActivity
import com.ty.tyclient.ui.activity.UpdatePhoneActivity
import com.ty.tyclient.ui.activity.UserAuthenticationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class InfoTest : AppCase() {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun infoShowsTheMemberAndSavesThePaymentAccounts() {
        val member = logIn()
        val controller = Robolectric.buildActivity(InfoActivity::class.java).setup()
        val info = controller.get()
        fun text(id: Int) = info.findViewById<TextView>(id).text.toString()
        // Returns the class of the next started activity or null; reading it consumes it, so each
        // tap is checked on its own.
        fun tapOpens(id: Int): String? {
            info.findViewById<View>(id).performClick()
            return app.nextStartedActivity?.component?.className
        }
        // The fields fill only when the info reply arrives.
        idleUntil { text(R.id.tv_name) == "张三" }
        assertEquals(
            listOf("13800000001", "370202199001011234", "已认证", "zhangsan@example.com", "工商银行"),
            listOf(R.id.tv_phone, R.id.tv_identity, R.id.tv_authentication_status, R.id.tv_alipay, R.id.tv_bank_name).map(::text)
        )
        // An authenticated member's status row opens nothing.
        assertNull(tapOpens(R.id.tv_authentication_status_layout))
        assertEquals(UpdatePasswordActivity::class.java.name, tapOpens(R.id.img_update_password))
        assertEquals(UpdatePhoneActivity::class.java.name, tapOpens(R.id.img_update_phone))

        info.findViewById<EditText>(R.id.tv_alipay).setText("zs@pay.example")
        info.findViewById<EditText>(R.id.tv_wechat).setText("")
        info.findViewById<EditText>(R.id.tv_bank_name).setText("建设银行")
        info.findViewById<EditText>(R.id.tv_bank_code_no).setText("6217000011112222")
        info.findViewById<View>(R.id.my_info_save).performClick()
        // Polls the server's record, because the save reply returns on another thread.
        idleUntil { member.bankName == "建设银行" }
        assertEquals(listOf("zs@pay.example", "", "6217000011112222"),
            listOf(member.aliPayAccount, member.weChatAccount, member.bankCardNo))

        // Coming back to the screen reloads it; a member not authenticated is sent to do it.
        member.authenticated = false
        // Stop and restart without recreating the activity, so only the reload on returning can
        // update the status.
        controller.pause().stop().restart().start().resume()
        idleUntil { text(R.id.tv_authentication_status) == "未认证" }
        assertEquals(UserAuthenticationActivity::class.java.name, tapOpens(R.id.tv_authentication_status_layout))
    }
}
