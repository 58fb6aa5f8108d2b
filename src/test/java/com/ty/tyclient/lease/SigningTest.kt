/*
 * Helpers shared across the package plus Robolectric tests of the lease-signing flow, from
 * Signing1Activity through Signing5Activity. follow takes the next started intent, checks its
 * target and builds that activity, so each screen is reached from the intent the previous one
 * really sent. Signing runs from the agreement to term and payment choices, a contract creation on
 * the test server, and the contract view. It then reaches the signing page, whose success image
 * moves the flow on to download and navigation. Other tests cover the gates: real-name status, the
 * agreement box and an end date on the start day, plus the rules for which loaded image counts as
 * signing success.
 */
package com.ty.tyclient.lease

import android.app.Activity
import android.app.DatePickerDialog
import android.app.DownloadManager
import android.content.Intent
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.ui.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.LocalDate

/** Builds the activity the screen started last, with the intent it started it with. */
internal inline fun <reified A : Activity> Activity.follow(): A {
    // nextStartedActivity removes the intent from the queue, so a later follow sees the next one;
    // if nothing was started, the class-name assertion fails against null.
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(A::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(A::class.java, intent).setup().get()
}

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

internal fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

/**
 * peek leaves the queue untouched, so a later follow still finds the intent.
 */
internal fun Activity.startedNothing() = shadowOf(this).peekNextStartedActivity() == null

class SigningTest : AppCase() {

    /** A house row as housePlan/page sends it, and the real-name flag as MeFragment stores it. */
    private fun signing1(planId: Int, authenticated: Boolean): ActivityController<Signing1Activity> {
        // Written before setup because the screen reads the flag when it is created.
        BaseApplication.sharedPreferencesHelper.put("isAuthentication", authenticated)
        // first throws if no plan has that planId; the JSON row is turned by Gson into the bean
        // the screen expects in its "data" extra.
        val row = Gson().fromJson(server.state.plans.first { it["planId"].asInt == planId }, PageBean.BodyBean.RowsBean::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), Signing1Activity::class.java).putExtra("data", row)
        return Robolectric.buildActivity(Signing1Activity::class.java, intent).setup()
    }

    private fun chooseMenuItem(itemId: Int) {
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(itemId))
    }

    @Test
    fun signsALeaseFromTheAgreementToTheSignedContract() {
        logIn()
        val s1 = signing1(1, true).get()
        assertEquals("整租·海景花园", s1.text(R.id.tv_name))
        assertEquals("已认证", s1.text(R.id.tv_authentication_status))
        // The agreement box must be checked, or next only shows a toast (see the second test).
        s1.click(R.id.rb_signing)
        s1.click(R.id.btn_next)

        val s21 = s1.follow<Signing21Activity>()
        assertEquals("3200", s21.text(R.id.tv_rent))
        // The end date is one year from today, so the contract's start and end dates follow the
        // run date.
        val end = LocalDate.now().plusYears(1)
        s21.click(R.id.tv_end_date)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(LocalDate.now().year, shadowOf(picker).year)
        // Calls the dialog's date callback directly; months are zero-based, so monthValue - 1 is
        // passed (June is passed as 5).
        shadowOf(picker).onDateSetListenerCallback.onDateSet(picker.datePicker, end.year, end.monthValue - 1, end.dayOfMonth)
        // The screen shows the date as yyyy-MM-dd, which matches LocalDate.toString.
        assertEquals(end.toString(), s21.text(R.id.tv_end_date))
        s21.click(R.id.tv_pay_choice)
        // item2 is the payment option shown later on Signing22Activity and stored as the
        // contract's paymentWay.
        chooseMenuItem(R.id.item2)
        s21.click(R.id.tv_choice)
        chooseMenuItem(R.id.item5)
        assertEquals("长租", s21.text(R.id.tv_choice))
        // One tap shows the "yes" text and sends deposit 1; a second tap turns it back to 0, as
        // the next test shows.
        s21.click(R.id.rb_deposit)
        assertEquals("是", s21.text(R.id.rb_deposit))
        s21.click(R.id.btn_next)
        // peek is used so that follow below still gets this intent.
        assertEquals(1, shadowOf(s21).peekNextStartedActivity().getIntExtra("deposit", -1))

        val s22 = s21.follow<Signing22Activity>()
        assertEquals("季付", s22.text(R.id.tv_pay))
        assertEquals(end.toString(), s22.text(R.id.tv_end_date))
        assertEquals("3200", s22.text(R.id.tv_pay_price))
        val before = server.state.contracts.size
        s22.click(R.id.btn_next)
        // The next screen starts only after the contract-creation reply, so the test waits for any
        // started activity.
        idleUntil { !s22.startedNothing() }
        val contract = server.state.contracts.last()
        assertEquals(before + 1, server.state.contracts.size)
        // The contract reads memberId 1, planId 1, the chosen payment text, today to the chosen
        // end, status 0 and isShort 1.
        assertEquals(listOf(1, 1, "季付", LocalDate.now().toString(), end.toString(), 0, 1),
            listOf(contract.memberId, contract.planId, contract.paymentWay, contract.startTime, contract.endTime, contract.status, contract.isShort))

        val s3 = s22.follow<Signing3Activity>()
        assertEquals(server.baseUrl() + "contract/view/" + contract.applyNo,
            shadowOf(s3.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        s3.click(R.id.btn_next)
        idleUntil { !s3.startedNothing() }

        // The WebView's part: it loads the signing page, then the page's success icon.
        val s4 = s3.follow<Signing4Activity>()
        val web = s4.findViewById<WebView>(R.id.web_view)
        assertEquals(server.baseUrl() + "contract/sign/" + contract.applyNo, web.url)
        // Fetched directly from the test server, because the WebView does not run the page.
        val page = URL(web.url).readText()
        // The same contract object that showed status 0 at creation shows 1 after the signing page
        // has been fetched.
        assertEquals(1, contract.status)
        // Reporting the page's first img src as loaded is what moves Signing4Activity on to
        // Signing5Activity.
        shadowOf(web).webViewClient.onLoadResource(web, Regex("<img src=\"([^\"]+)\"").find(page)!!.groupValues[1])

        val s5 = s4.follow<Signing5Activity>()
        s5.click(R.id.tv_see)
        // The contract view opens only after a reply, so the test waits before following it.
        idleUntil { !s5.startedNothing() }
        val see = s5.follow<SeeContractActivity>()
        assertEquals("查看合同", see.text(R.id.tv_title))
        assertEquals(server.baseUrl() + "contract/view/" + contract.applyNo,
            shadowOf(see.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        s5.click(R.id.tv_download)
        val downloads = shadowOf(s5.getSystemService(DownloadManager::class.java))
        idleUntil { downloads.requestCount == 1 }
        val request = shadowOf(downloads.getRequest(s5.mTaskId))
        assertEquals(server.baseUrl() + "contract/pdf/" + contract.applyNo + ".pdf", request.uri.toString())
        // The file is saved under a tianyu folder inside the public Download directory.
        assertTrue(request.destination.path!!.contains("/Download/tianyu/"))

        s5.click(R.id.tv_see_bill)
        s5.follow<UnpaidBillRoomActivity>()
        s5.click(R.id.tv_back_main)
        // follow consumed the bill intent above, so the next started intent is the one for the
        // home screen.
        assertEquals(MainHomeActivity::class.java.name, shadowOf(s5).nextStartedActivity.component!!.className)
    }

    @Test
    fun signingFormStopsTheUnauthenticatedTheUncheckedAgreementAndASameDayEnd() {
        // Logs in as a second member, whose screen is then set up as not yet real-name verified.
        logIn("13800000002")
        // The controller is kept so the test can replay a return to this screen.
        val guestScreen = signing1(1, false)
        val guest = guestScreen.get()
        assertEquals("未认证无法签约，去认证", guest.text(R.id.tv_authentication_status))
        guest.click(R.id.rb_signing)
        guest.click(R.id.btn_next)
        // The agreement box is checked, yet next is refused and nothing starts while the flag is
        // false.
        assertEquals("未认证无法签约", ShadowToast.getTextOfLatestToast())
        assertTrue(guest.startedNothing())
        guest.click(R.id.tv_authentication_status)
        guest.follow<UserAuthenticationActivity>()
        // back from a real-name check that succeeded: the screen lets the member on
        BaseApplication.sharedPreferencesHelper.put("isAuthentication", true)
        // Replays leaving and coming back, so the screen reads the flag again on restart and
        // resume and shows the verified text.
        guestScreen.pause().stop().restart().start().resume()
        assertEquals("已认证", guest.text(R.id.tv_authentication_status))

        // Switches back to the default member before the second plan is opened.
        logIn()
        val s1 = signing1(2, true).get()
        assertEquals("合租·海景花园", s1.text(R.id.tv_name))
        // The agreement box is left unchecked, so next shows the agreement toast and the box stays
        // unchecked.
        s1.click(R.id.btn_next)
        assertEquals("请确认《青松居租住约定》", ShadowToast.getTextOfLatestToast())
        assertTrue(s1.startedNothing())
        assertFalse(s1.findViewById<CheckBox>(R.id.rb_signing).isChecked)
        s1.click(R.id.rb_signing)
        s1.click(R.id.btn_next)

        // A shared room shows its own rent; the deposit box toggles back; the end date stays on today.
        val s21 = s1.follow<Signing21Activity>()
        // Plan 2 is a shared room with its own rent of 1500.
        assertEquals("1500", s21.text(R.id.tv_rent))
        s21.click(R.id.rb_deposit)
        s21.click(R.id.rb_deposit)
        assertEquals("否", s21.text(R.id.rb_deposit))
        s21.click(R.id.btn_next)
        assertEquals(0, shadowOf(s21).peekNextStartedActivity().getIntExtra("deposit", -1))
        val s22 = s21.follow<Signing22Activity>()
        // With no end date chosen, the end date equals the start date.
        assertEquals(s22.text(R.id.tv_start_date), s22.text(R.id.tv_end_date))
        val before = server.state.contracts.size
        s22.click(R.id.btn_next)
        // The end-date toast appears, nothing starts and no contract is added, as the next two
        // lines confirm.
        idleUntil { ShadowToast.getTextOfLatestToast() == "结束日期须晚于开始日期" }
        assertTrue(s22.startedNothing())
        assertEquals(before, server.state.contracts.size)
    }

    @Test
    fun signingPageMovesOnOnlyForTheSuccessIconShownOnTheSigningPage() {
        logIn()
        val url = server.baseUrl() + "contract/sign/HT2026090112"
        val intent = Intent(RuntimeEnvironment.getApplication(), Signing4Activity::class.java)
            .putExtra("url", url).putExtra("applyNo", "HT2026090112")
        // Built directly with url and applyNo extras, so it does not depend on the earlier
        // screens.
        val s4 = Robolectric.buildActivity(Signing4Activity::class.java, intent).setup().get()
        val web = s4.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        val icon = "http://h5.sandbox.junziqian.com/static/images/icon/success.png"
        // Reports one loaded resource and consumes any started intent. When something started, it
        // must be Signing5Activity carrying the same applyNo, so each call sees only its own
        // result.
        fun movesOn(resource: String): Boolean {
            client.onLoadResource(web, resource)
            return shadowOf(s4).nextStartedActivity?.also {
                assertEquals(Signing5Activity::class.java.name, it.component!!.className)
                assertEquals("HT2026090112", it.getStringExtra("applyNo"))
            } != null
        }
        // A fail image, an https scheme, another host and an extra path segment all leave the
        // screen in place.
        assertFalse(movesOn("http://h5.sandbox.junziqian.com/static/images/icon/fail.png"))
        assertFalse(movesOn("https://h5.sandbox.junziqian.com/static/images/icon/success.png"))
        assertFalse(movesOn("http://cdn.example.com/static/images/icon/success.png"))
        assertFalse(movesOn("$icon/more"))
        // The scheme and host are compared case-insensitively, and a query or fragment on the
        // image URL is accepted.
        assertTrue(movesOn("HTTP://H5.Sandbox.Junziqian.COM/static/images/icon/success.png?v=2#top"))
        web.loadUrl("http://elsewhere.example.com/page")
        // Once the WebView's current page is on another host, even the exact success image no
        // longer counts.
        assertFalse(movesOn(icon))
        web.loadUrl("http://h5.sandbox.junziqian.com/sign/done")
        assertTrue(movesOn(icon))
        web.loadUrl(url.uppercase())
        assertTrue(movesOn(icon))
    }
}
