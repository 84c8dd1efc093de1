/*
 * There are three Robolectric tests. The first checks the state IApplication.onCreate leaves
 * behind: the cached device values, router setup, the OkHttp client's interceptors, cache and
 * timeouts, push registration, and share keys. The second launches SplashActivity and waits until
 * the Backend fake holds one device record. It then advances the main looper two seconds and
 * follows the route into MainActivity. The third denies the phone-state permission and runs
 * onCreate again before the same splash flow.
 */
package com.lanvolor.wuka

import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.home.fragment.HomeFragment
import com.lanvolor.wuka.module.push.UmengMessageHandlerImpl
import com.lanvolor.wuka.utils.CacheUtil
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** J01: IApplication.onCreate runs its steps in order, down to the last one (share keys). */
    @Test
    fun processStartRunsEveryInitStep() {
        val app = RuntimeEnvironment.getApplication() as IApplication
        // getInstance must return the very application object Robolectric created.
        assertSame(app, IApplication.getInstance())
        // deviceId and deviceName are Kotlin's property form of CacheUtil's getters.
        assertEquals(listOf("860000000000001", Build.MODEL), CacheUtil.getInstance().run { listOf(deviceId, deviceName) })
        // Navigating to "/main/activity" must start MainActivity, which shows the router was
        // initialised.
        ARouter.getInstance().build("/main/activity").navigation()
        assertEquals(MainActivity::class.java.name, Ui.nextStarted()?.component?.className)
        val client = IApplication.mOkHttpClient
        val names = client.interceptors().map { it.javaClass.simpleName }
        // TokenIntercepter must appear exactly once among the application interceptors.
        assertEquals(1, names.count { it == "TokenIntercepter" })
        assertTrue(names.containsAll(listOf("HttpLoggingInterceptor", "HeadInterceptor")))
        // The network interceptors are compared as an ordered list, so their order matters.
        assertEquals(listOf("CacheInterceptor", "StethoInterceptor"), client.networkInterceptors().map { it.javaClass.simpleName })
        assertEquals("HttpCache", client.cache()!!.directory().name)
        // Timeouts are in milliseconds: connect 30s, read 20s, write 20s.
        assertEquals(listOf(30_000, 20_000, 20_000), listOf(client.connectTimeoutMillis(), client.readTimeoutMillis(), client.writeTimeoutMillis()))
        val push = PushAgent.getInstance(app)
        // The push registration id must be non-empty and match IApplication.pushDeviceToken.
        assertNotEquals("", push.registrationId)
        assertEquals(push.registrationId, IApplication.pushDeviceToken)
        assertTrue(push.messageHandler is UmengMessageHandlerImpl)
        // The QQ config must hold exactly the app id and key. For WeChat only the first entry, the
        // app id, is checked.
        assertEquals(listOf(app.getString(R.string.QQ_APP_ID), app.getString(R.string.QQ_APP_KEY)), PlatformConfig.configs[SHARE_MEDIA.QQ]!!.toList())
        assertEquals(app.getString(R.string.WEIXIN_APP_ID), PlatformConfig.configs[SHARE_MEDIA.WEIXIN]!![0])
    }

    /** J02: the splash records the device under the push registration id, then opens Main on its Home tab. */
    @Test
    fun splashRecordsTheDeviceThenOpensMain() {
        val splash = Ui.launch(SplashActivity::class.java)
        // The device record is posted asynchronously, so the test polls until Backend has one.
        Ui.waitUntil("the device record") { Backend.get().devices.isNotEmpty() }
        val d = Backend.get().devices.single()
        val keys = listOf("appName", "deviceToken", "deviceTokenType", "appId", "deviceName", "os", "osVersion")
        // Values are compared in the order of keys; deviceTokenType is expected as the string "1".
        assertEquals(listOf("trade", PushAgent.getInstance(splash).registrationId, "1", "860000000000001", Build.MODEL,
                "Android", Build.VERSION.RELEASE), keys.map { d[it].asString })
        // Before the looper clock moves, no next activity has been started.
        assertNull(Ui.nextStarted())
        // Advancing the main looper's clock two seconds runs the splash's delayed route to
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Ui.follow(MainActivity::class.java)
        assertTrue(splash.isFinishing)
        val home = main.supportFragmentManager.findFragmentByTag("home")
        // The fragment tagged "home" must be a HomeFragment and currently visible.
        assertTrue(home is HomeFragment && home.isVisible)
    }

    /** J01, J02 without the phone-state permission: the process starts, the device is recorded with no appId, Main opens. */
    @Test
    fun startsWithoutThePhoneStatePermission() {
        val app = RuntimeEnvironment.getApplication() as IApplication
        // The permission is denied first, and onCreate is run again, so start-up runs under that
        // denial.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setReadPhoneStatePermission(false)
        app.onCreate()
        Ui.launch(SplashActivity::class.java)
        Ui.waitUntil("the device record") { Backend.get().devices.isNotEmpty() }
        // Without the permission, the device record's appId is the empty string.
        assertEquals("", Backend.get().devices.single()["appId"].asString)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Ui.follow(MainActivity::class.java)
    }
}
