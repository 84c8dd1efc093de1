/*
 * The single test logs in through Ui, capturing what the OkHttpClient-named java.util.logging
 * logger receives during that login. It then inspects the requests the Backend fake recorded.
 * Calls made after MainActivity starts must carry the token issued at login, and every recorded
 * call must carry the fixed header values.
 */
package com.lanvolor.wuka

import android.os.Build
import backend.Backend
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** J03: every call carries the HeadInterceptor headers; after a login the next call carries the issued token.
     *  The release build writes no request or reply body, such as the login's password, to the log. */
    @Test
    fun requestsCarryTheHeadersAndTheIssuedToken() {
        val logged = mutableListOf<String>()
        // The handler collects the message of each record written to the logger it is attached to.
        val log = object : Handler() {
            override fun publish(r: LogRecord) { logged.add(r.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(log)
        Ui.login()
        // The handler is removed right after login, so only the login's traffic is checked for the
        // word "password".
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(log)
        assertTrue(logged.none { it.contains("password") })
        val calls = Backend.get().requests
        // single fails unless the login path was called exactly once.
        val issued = calls.single { it.path == "/basic/login/login" }.issuedToken
        assertNotNull(issued)
        assertEquals(issued, Utils.getToken(RuntimeEnvironment.getApplication()))
        // before marks how many calls existed, so drop(before) looks only at requests made after
        // MainActivity launches.
        val before = calls.size
        Ui.launch(MainActivity::class.java)
        Ui.waitUntil("the home page's goods call") { calls.toList().drop(before).any { it.path == "/trade-search/searchResource" } }
        assertEquals(issued, calls.toList().drop(before).first { it.path == "/trade-search/searchResource" }.token)
        // Every recorded request, the login included, must carry these four header values.
        for (r in calls.toList()) assertEquals(listOf("860000000000001", "trade", Build.MODEL, "Android"),
                listOf("appId", "platform", "deviceName", "clientInfo").map { r.headers[it] })
    }
}
