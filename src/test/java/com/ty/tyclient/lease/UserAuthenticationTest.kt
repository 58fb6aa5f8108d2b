/*
 * A Robolectric test for real-name verification on UserAuthenticationActivity for the second test
 * member. pick answers the image picker with given bytes and waits for the upload, and fill types
 * the three text fields. Submitting checks both photos and then the fields. It then records the
 * identity on the test server and starts WebViewActivity for a result. That page finishes with
 * RESULT_OK when it reaches the close address. The result marks the member as verified only when
 * the check has passed; otherwise the screen stays open and unverified.
 */
package com.ty.tyclient.lease

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.EditText
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.ui.activity.UserAuthenticationActivity
import com.ty.tyclient.ui.activity.WebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.net.URL

class UserAuthenticationTest : AppCase() {

    private fun open(): UserAuthenticationActivity {
        logIn("13800000002")
        return Robolectric.buildActivity(UserAuthenticationActivity::class.java).setup().get()
    }

    /** Taps a photo box and answers the picker with an image of [bytes]; waits for its upload. */
    private fun pick(activity: UserAuthenticationActivity, box: Int, bytes: ByteArray) {
        // The file count before the tap lets the wait below detect exactly one new upload.
        val files = server.state.files.size
        activity.click(box)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        // nanoTime makes each picked URI distinct, so two picks in one test register separate
        // streams.
        val uri = Uri.parse("content://media/picked/${System.nanoTime()}")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        // Delivers the picker's result as if the member chose that image, and this starts the
        // upload.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The reply is handled once the loading dialog has closed again.
        idleUntil { server.state.files.size == files + 1 && ShadowDialog.getLatestDialog()?.isShowing == false }
    }

    private fun fill(activity: Activity, name: String, idNo: String, address: String) {
        activity.findViewById<EditText>(R.id.et_authentication_name).setText(name)
        activity.findViewById<EditText>(R.id.et_authentication_id_no).setText(idNo)
        activity.findViewById<EditText>(R.id.et_authentication_address).setText(address)
    }

    @Test
    fun authenticatesWithBothIdPhotosAndTheVerificationPage() {
        val auth = open()
        val front = "front-photo".toByteArray()
        val back = "back-photo".toByteArray()
        pick(auth, R.id.img_identity_front, front)
        pick(auth, R.id.img_identity_back, back)
        // Runs the remaining main-thread work after the second upload before the fields are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // OCR (a stand-in here) leaves the fields for the member to type.
        assertEquals("", auth.findViewById<EditText>(R.id.et_authentication_name).text.toString())
        // The ID number is typed with a lower-case x; the stored record below has an upper-case X.
        fill(auth, "李四", "37020219920202123x", "青岛市市南区香港中路1号")
        auth.click(R.id.btn_authentication_submit)
        // The verification page is started for a result only after the identity request is
        // answered.
        idleUntil { shadowOf(auth).peekNextStartedActivityForResult() != null }

        val record = server.state.identities.single()
        // Each stored photo address ends in the file name the server keeps, and those bytes match
        // what was picked.
        assertArrayEquals(front, server.state.files[record.identityFrontPhoto.substringAfterLast('/')])
        assertArrayEquals(back, server.state.files[record.identityBackPhoto.substringAfterLast('/')])
        assertEquals(listOf("李四", "37020219920202123X", 1), listOf(record.name, record.idNo, record.startFrom))

        // The WebView's part: it loads the verification page, which then goes to the close address.
        val started = shadowOf(auth).nextStartedActivityForResult
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started.intent).setup().get()
        val web = page.findViewById<WebView>(R.id.webview)
        // The verification page contains the close address that the WebView later intercepts.
        assertTrue(URL(web.url).readText().contains("http://localhost/close"))
        // shouldOverrideUrlLoading returns true for the close address, and the page finishes with
        // RESULT_OK.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://localhost/close"))
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)

        // Passes the page's result back to the screen that started it, with no data.
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, null)
        idleUntil { auth.isFinishing }
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        // The stored flag is the one that Signing1Activity reads as real-name status.
        assertEquals(true, BaseApplication.sharedPreferencesHelper.getSharedPreference("isAuthentication", false))
        assertTrue(server.state.members.first { it.phoneNo == "13800000002" }.authenticated)
    }

    @Test
    fun authenticationFormNeedsBothPhotosTheFieldsAnEighteenCharIdAndAPassedCheck() {
        val auth = open()
        fill(auth, "李四", "37020219920202123X", "青岛")
        auth.click(R.id.btn_authentication_submit)
        // The checks run in order: front photo, back photo, name, ID number, ID format, address.
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast())
        pick(auth, R.id.img_identity_front, "front".toByteArray())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        auth.click(R.id.btn_authentication_submit)
        assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast())
        pick(auth, R.id.img_identity_back, "back".toByteArray())
        for ((fields, toast) in listOf(
            listOf("", "37020219920202123X", "青岛") to "请输入姓名",
            listOf("李四", "", "青岛") to "请输入身份证号",
            listOf("李四", "37020219920202123", "青岛") to "请输入正确的身份证号",
            listOf("李四", "37020219920202123X", " ") to "请输入地址")) {
            fill(auth, fields[0], fields[1], fields[2])
            auth.click(R.id.btn_authentication_submit)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // None of the rejected submits recorded an identity or opened the verification page.
        assertTrue(server.state.identities.isEmpty())
        assertNull(shadowOf(auth).peekNextStartedActivityForResult())

        // The verification page closed before the check passed: the member stays unauthenticated.
        fill(auth, "李四", "37020219920202123X", "青岛")
        auth.click(R.id.btn_authentication_submit)
        idleUntil { shadowOf(auth).peekNextStartedActivityForResult() != null }
        // RESULT_OK alone does not verify the member, because this member's check has not passed.
        shadowOf(auth).receiveResult(shadowOf(auth).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        idleUntil { ShadowToast.getTextOfLatestToast() == "认证未通过" }
        assertFalse(auth.isFinishing)
        assertEquals(false, BaseApplication.sharedPreferencesHelper.getSharedPreference("isAuthentication", false))
    }
}
