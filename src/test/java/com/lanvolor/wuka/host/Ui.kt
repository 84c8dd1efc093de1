package com.lanvolor.wuka.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lanvolor.wuka.IApplication
import com.lanvolor.wuka.MainActivity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Login.activity.LoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What a test does as the user: run the main looper until the app's background calls are back, read the screen. */
object Ui {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and lets the io threads answer) until [done] holds. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
    }

    /** Waits until no call of the app is in flight and the io threads have handed on its reply, then runs the replies on the main looper. */
    fun settle() {
        waitUntil("the app's calls") {
            IApplication.mOkHttpClient.dispatcher().runningCallsCount() == 0 && Thread.getAllStackTraces().keys.none {
                it.name.startsWith("RxCachedThreadScheduler") && it.state in listOf(Thread.State.RUNNABLE, Thread.State.BLOCKED) }
        }
        idle()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The next activity the app started, from any context (ARouter starts from the application). */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Starts what the app asked for, as the system would. */
    fun <T : Activity> follow(type: Class<T>): T {
        val intent = nextStarted()
        assertTrue("expected ${type.simpleName}, was $intent", intent?.component?.className == type.name)
        return launch(type, intent)
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screen(activity: Activity) = texts(activity.window.decorView)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = assertTrue(activity.findViewById<View>(id).performClick())

    /** Logs in through the app's own login screen, as the user does; the token arrives in EasySP. */
    fun login(account: String = "lanvolor01", password: String = "Abc12345"): LoginActivity {
        val login = launch(LoginActivity::class.java)
        type(login, R.id.et_phone, account)
        type(login, R.id.et_pwd, password)
        click(login, R.id.tv_login)
        waitUntil("login") { login.isFinishing }
        return login
    }

    /** Logs in, shows the Mine tab (dropping what the main screen started) and returns its view. */
    fun mine(): View {
        login()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_view).selectTab(4)
        idle()
        while (nextStarted() != null) Unit
        return main.supportFragmentManager.findFragmentByTag("mine")!!.view!!
    }
}
