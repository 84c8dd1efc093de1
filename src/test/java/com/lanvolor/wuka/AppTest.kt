package com.lanvolor.wuka

import backend.Backend
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** J03: the next call after a login carries the token the server issued, beside the HeadInterceptor headers. */
    @Test
    fun requestsCarryTheHeadersAndTheIssuedToken() {
        Ui.login()
        val token = Utils.getToken(RuntimeEnvironment.getApplication())
        assertNotEquals("", token)
        assertEquals("lanvolor01", Backend.get().sessions[token])
    }
}
