/*
 * Tests the Me tab for a logged-in member: the header from getInfo, each row's target screen, the
 * real-name row for both statuses, and logging out through the confirm pop-up.
 */
package com.ty.tyclient.account

import android.view.View
import android.widget.TextView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.ui.activity.AboutActivity
import com.ty.tyclient.ui.activity.DepositListActivity
import com.ty.tyclient.ui.activity.FollowListActivity
import com.ty.tyclient.ui.activity.InfoActivity
import com.ty.tyclient.ui.activity.LoginActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.ty.tyclient.ui.activity.MyComplaintActivity
import com.ty.tyclient.ui.activity.MyContractActivity
import com.ty.tyclient.ui.activity.PaidBillActivity
import com.ty.tyclient.ui.activity.RepairListActivity
import com.ty.tyclient.ui.activity.UnpaidBillRoomActivity
import com.ty.tyclient.ui.activity.UserAuthenticationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

class MeTest : AppCase() {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Launches the app for a logged-in member and shows the Me tab. */
    private fun showMe(): MainHomeActivity {
        logIn()
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.rb_main_me).performClick()
        return home
    }

    /**
     * Returns the next started activity's class or null; reading it consumes it.
     */
    private fun tapOpens(home: MainHomeActivity, id: Int): String? {
        home.findViewById<View>(id).performClick()
        return app.nextStartedActivity?.component?.className
    }

    @Test
    fun meShowsTheMemberFromGetInfoAndEachRowOpensItsScreen() {
        val home = showMe()
        val realName = home.findViewById<TextView>(R.id.tv_real_name)
        // The header fills only after getInfo replies.
        idleUntil { realName.text == "已实名" }
        assertEquals("张三", home.findViewById<TextView>(R.id.me_name).text)
        val rows = mapOf(
            R.id.ll_info to InfoActivity::class, R.id.rl_my_contract to MyContractActivity::class,
            R.id.ll_earnest_money to DepositListActivity::class, R.id.ll_paid_bill to PaidBillActivity::class,
            R.id.ll_unpaid_bill to UnpaidBillRoomActivity::class, R.id.rl_repair to RepairListActivity::class,
            R.id.rl_complaint to MyComplaintActivity::class, R.id.rl_follow to FollowListActivity::class,
            R.id.rl_about to AboutActivity::class
        )
        // Each row must open its own screen; a row that opened nothing would return null and fail.
        rows.forEach { (id, screen) -> assertEquals(screen.java.name, tapOpens(home, id)) }
        // An authenticated member's real-name row opens nothing and only shows a toast.
        assertNull(tapOpens(home, R.id.rl_real_name))
        assertEquals("已实名", ShadowToast.getTextOfLatestToast())

        // Showing Me again asks getInfo again: a member no longer authenticated is sent to do it.
        server.state.members[0].authenticated = false
        home.findViewById<View>(R.id.rb_main_home).performClick()
        // Leaving the tab and coming back triggers a new getInfo, which picks up the changed
        // status.
        home.findViewById<View>(R.id.rb_main_me).performClick()
        idleUntil { realName.text == "未实名" }
        assertEquals(UserAuthenticationActivity::class.java.name, tapOpens(home, R.id.rl_real_name))
    }

    @Test
    fun logOutAsksThenClearsTheLoginAndOpensLogin() {
        val home = showMe()
        home.findViewById<View>(R.id.btn_out).performClick()
        // The confirm pop-up is the last view added to the activity's window manager.
        val popup = Shadow.extract<ShadowWindowManagerImpl>(home.windowManager).views.last()
        assertEquals("确认退出？", popup.findViewById<TextView>(R.id.pop_sub_title).text)
        popup.findViewById<View>(R.id.tv_pop_ok).performClick()
        // With "-" as the default, "" shows the value was stored empty rather than left missing.
        assertEquals("", BaseApplication.sharedPreferencesHelper.getSharedPreference("token", "-"))
        assertEquals("", BaseApplication.sharedPreferencesHelper.getSharedPreference("login", "-"))
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Logging out also closes home, so Back cannot return to it.
        assertTrue(home.isFinishing)
    }
}
