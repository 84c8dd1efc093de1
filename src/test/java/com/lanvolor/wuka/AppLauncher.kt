package com.lanvolor.wuka

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.lanvolor.wuka.host.Ui
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, as README runs it (not part of the test suite): IApplication starts, SplashActivity waits its
 * two seconds and routes to MainActivity, whose screen is printed and saved as target/screens/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        Ui.launch(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Ui.follow(MainActivity::class.java)
        Ui.waitUntil("the home page's goods") { Ui.screen(main).size > 12 }
        println("== MainActivity shows:")
        Ui.screen(main).forEach { println("  $it") }
        val view = main.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screens/main.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${out.absolutePath}")
    }
}
