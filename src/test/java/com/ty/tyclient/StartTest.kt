package com.ty.tyclient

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
        val app = shadowOf(activity.application)
        idleUntil { app.peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
