/*
 * Checks the launcher screen for a visitor who is not logged in: the tab order and visibility, tab
 * switching, and the redirect to login.
 */
package com.ty.tyclient

import android.view.View
import com.ty.tyclient.fragment.HomeFragment
import com.ty.tyclient.fragment.HouseFragment
import com.ty.tyclient.fragment.MeFragment
import com.ty.tyclient.fragment.OwnerFragment
import com.ty.tyclient.ui.activity.LoginActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppCase() {

    @Test
    fun launcherShowsHomeListAndSendsAGuestToLogin() {
        val activity = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        // Keeps only the app's own fragments, so any other fragments the manager holds do not
        // upset the list.
        val tabs = activity.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.ty.") }
        assertEquals(listOf(HomeFragment::class.java, HouseFragment::class.java, OwnerFragment::class.java, MeFragment::class.java),
            tabs.map { it.javaClass })
        assertEquals(listOf(false, true, true, true), tabs.map { it.isHidden })
        activity.findViewById<View>(R.id.rb_main_house).performClick()
        // Runs the pending fragment transaction, so the hidden flags reflect the click.
        shadowOf(activity.mainLooper).idle()
        assertEquals(listOf(true, false, true, true), tabs.map { it.isHidden })

        // Me asks getInfo at once; without a token the server answers "1003" and login opens.
        val app = shadowOf(activity.application)
        // peek leaves the start in place, so the next line can consume and check it; replies
        // arrive from OkHttp threads, hence the polling.
        idleUntil { app.peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
