package com.lanvolor.wuka

import android.os.Build
import backend.Backend
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** J03: every call carries the HeadInterceptor headers; after a login the next call carries the issued token. */
    @Test
    fun requestsCarryTheHeadersAndTheIssuedToken() {
        Ui.login()
        val calls = Backend.get().requests
        val issued = calls.single { it.path == "/basic/login/login" }.issuedToken
        assertNotNull(issued)
        assertEquals(issued, Utils.getToken(RuntimeEnvironment.getApplication()))
        val before = calls.size
        Ui.launch(MainActivity::class.java)
        Ui.waitUntil("the home page's goods call") { calls.toList().drop(before).any { it.path == "/trade-search/searchResource" } }
        assertEquals(issued, calls.toList().drop(before).first { it.path == "/trade-search/searchResource" }.token)
        for (r in calls.toList()) assertEquals(listOf("860000000000001", "trade", Build.MODEL, "Android"),
                listOf("appId", "platform", "deviceName", "clientInfo").map { r.headers[it] })
    }
}
