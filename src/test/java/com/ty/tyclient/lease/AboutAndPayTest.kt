/*
 * Robolectric checks for the About screen, the pay screen and the contract choice screen, using
 * the click, text, follow and startedNothing helpers shared across this package.
 */
package com.ty.tyclient.lease

import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AboutAndPayTest : AppCase() {

    @Test
    fun aboutShowsTheVersionAndTheIntroductionRow() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        // The expected label is built from the installed package's versionName, so it follows
        // whatever version the build sets.
        assertEquals("版本号：V$version", about.text(R.id.tv_version))
        about.click(R.id.rl_introduction)
        assertEquals("功能介绍", ShadowToast.getTextOfLatestToast())
        about.click(R.id.img_back)
        assertTrue(about.isFinishing)
    }

    @Test
    fun payScreenOpensPasswordChangeAndChoiceScreenOpensIdle() {
        logIn()
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        // getInfo's reply closes the loading dialog and, being a success, shows nothing.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
        // No toast at all was shown during this test, so the reply handled here produced no error
        // message.
        assertNull(ShadowToast.getLatestToast())
        assertTrue(pay.startedNothing())
        pay.click(R.id.rl_introduction)
        // follow consumes the started intent and checks that it targets UpdatePasswordActivity.
        pay.follow<UpdatePasswordActivity>()
        pay.click(R.id.img_back)
        assertTrue(pay.isFinishing)

        val choice = Robolectric.buildActivity(ChoiceContractActivity::class.java).setup().get()
        // Setting up the choice screen starts nothing, and the screen stays open.
        assertTrue(choice.startedNothing())
        assertFalse(choice.isFinishing)
    }
}
