/*
 * Checks the app's entry screens. The splash screen opens main with the first tab selected after
 * about two seconds and then finishes. The guide button opens main and finishes the guide.
 */
package com.lorveto.travel.start

import com.lorveto.travel.*
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.R
import com.lorveto.travel.launcher.ui.act.GuideActivity
import com.lorveto.travel.launcher.ui.act.SplashActivity
import com.lorveto.travel.main.ui.act.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    @Test
    fun splashOpensMainAfterTwoSeconds() {
        assertTrue(Fresco.hasBeenInitialized())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        val t0 = System.currentTimeMillis()
        AppHost.waitFor { started() == MainActivity::class.java.name }
        // The 1900 ms bound leaves a little slack under the two-second delay while still proving
        // that the splash waits.
        assertTrue(System.currentTimeMillis() - t0 >= 1900)
        val main = AppHost.next<MainActivity>()
        assertTrue(splash.isFinishing)
        assertEquals(listOf(true, false, false, false), tabs(main))
    }

    @Test
    fun guideButtonOpensMain() {
        ARouter.getInstance().build("/travel/guide").navigation()
        val guide = AppHost.next<GuideActivity>()
        // The click must start main at once, with no wait, and close the guide.
        guide.click(R.id.tvGuideEnd)
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(guide.isFinishing)
    }
}
