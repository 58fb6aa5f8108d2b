package com.ty.tyclient

import android.os.Looper
import com.ty.tyclient.base.BaseApplication
import com.zenrofen.lib_common.base.Constants
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.State
import stubserver.StubServer

/**
 * Shared by the tests: the server stand-in on a free port with Constants.BASE_URL pointed at it,
 * a member logged in as the login screen leaves it, and idling until a reply has arrived.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppCase {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        Constants.BASE_URL = server.baseUrl()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Stores a fresh token and the login reply, as LoginActivity does after a login. */
    fun logIn(phone: String = "13800000001"): State.Member {
        val member = server.state.members.first { it.phoneNo == phone }
        member.token = "token-$phone"
        BaseApplication.sharedPreferencesHelper.put("token", member.token)
        BaseApplication.sharedPreferencesHelper.put("login", "{\"code\":\"1000\",\"body\":{\"token\":\"${member.token}\"}}")
        return member
    }

    /** Idles the main looper until [done] holds; replies come back from OkHttp's threads. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("no reply in time")
            Thread.sleep(20)
        }
    }
}
