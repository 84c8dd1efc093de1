package com.lanvolor.wuka

import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.home.fragment.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashLandsOnMainWithHomeTab() {
        Ui.launch(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Ui.follow(MainActivity::class.java)
        val home = main.supportFragmentManager.findFragmentByTag("home")
        assertTrue(home is HomeFragment && home.isVisible)
    }
}
