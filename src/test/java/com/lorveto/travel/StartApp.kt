package com.lorveto.travel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import com.lorveto.travel.launcher.ui.act.SplashActivity
import com.lorveto.travel.main.ui.act.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the host's part only. Robolectric creates MainApplication from the manifest,
 * the launcher activity starts, and once MainActivity shows its home list a screenshot goes to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        AppHost.restartServer()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Thread.sleep(2500)
        val main = AppHost.next<MainActivity>()
        val list = main.findViewById<RecyclerView>(R.id.rvHomeList)
        AppHost.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val view = main.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
