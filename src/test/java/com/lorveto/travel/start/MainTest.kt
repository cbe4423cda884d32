/*
 * Exercises MainActivity: tab switching and its login gate, permission requests and location
 * updates, the location-off dialog, pressing back twice to exit, version checks that open
 * UpdateActivity, and the IM login on resume. Tab state is read through tabs, and started
 * activities through started and the shadow application. Server behaviour is set through
 * AppHost.server before main opens, because main checks the version as it starts.
 */
package com.lorveto.travel.start

import com.lorveto.travel.*
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.R
import com.lorveto.travel.login.ui.act.LoginActivity
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.person.ui.act.UpdateActivity
import com.lorveto.travel.together.ui.act.FilterActivity
import com.lorveto.travel.utils.LocationUtil
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainTest : AppTest() {
    private val url = "http://www.tripmate.example:8080/files/travel-1.0.6.apk"
    /**
     * A getter, so each read fetches the location service from app afresh.
     */
    private val locations get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The longitude is fixed and only the latitude varies, so two readings can be told apart by
     * latitude alone.
     */
    private fun at(lat: Double) = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = 102.71 }

    @Test
    fun messagesAndPersonTabsNeedLoginAndExtraTabPicksTab() {
        val ctrl = openMain()
        val main = ctrl.get()
        assertEquals(listOf(true, false, false, false), tabs(main))
        main.click(R.id.rlMainSecond)
        assertEquals(listOf(false, true, false, false), tabs(main))
        // Selecting the second tab also starts the filter screen.
        assertEquals(FilterActivity::class.java.name, started())
        // Tabs three and four need a login. Each click starts login and leaves the second tab
        // selected.
        for (tab in listOf(R.id.rlMainThird, R.id.rlMainFourth)) {
            shadowOf(app).clearNextStartedActivities()
            main.click(tab)
            assertEquals(LoginActivity::class.java.name, started())
            assertEquals(listOf(false, true, false, false), tabs(main))
        }
        AppHost.login()
        shadowOf(app).clearNextStartedActivities()
        main.click(R.id.rlMainThird)
        assertEquals(listOf(false, false, true, false), tabs(main))
        // Once logged in, tab three is selected without starting anything.
        assertNull(started())
        // Routes to main with extra_tab 3 and delivers the started intent to the live main through
        // newIntent. Because the index counts from 0, this selects the fourth tab.
        ARouter.getInstance().build("/travel/main").withInt("extra_tab", 3).navigation()
        idle()
        ctrl.newIntent(shadowOf(app).nextStartedActivity)
        assertEquals(listOf(false, false, false, true), tabs(main))
    }

    @Test
    fun asksMissingPermissionsAndLocatesUntilDestroyed() {
        // Coarse location is granted beforehand, so request code 1 lists only the other three
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val ctrl = openMain()
        val main = ctrl.get()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Empty result arrays count as not granted: the toast shows, but no dialog opens.
        main.onRequestPermissionsResult(1, arrayOf(), intArrayOf())
        assertEquals("获取必要权限失败，请到应用设置中授予权限后再使用！", toast())
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(locations).simulateLocation(at(25.04))
        idle()
        assertEquals("25.04", LocationUtil.getInstance().getLat(app))
        val home = main.findViewById<RecyclerView>(R.id.rvHomeList)!!
        AppHost.waitFor { (home.adapter?.itemCount ?: 0) > 0 }
        // After destroy, a new fix at 30.5 must leave 25.04 stored, which shows main stops taking
        // updates once destroyed.
        ctrl.pause().stop().destroy()
        shadowOf(locations).simulateLocation(at(30.5))
        idle()
        assertEquals("25.04", LocationUtil.getInstance().getLat(app))
    }

    @Test
    fun locationOffShowsSettingsDialog() {
        // Location is off before main opens, so the dialog shows at start. Its positive button
        // opens location settings and closes the dialog.
        shadowOf(locations).setLocationEnabled(false)
        openMain()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("请在设置中开启", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = openMain().get()
        val toasts = ShadowToast.shownToastCount()
        main.onBackPressed()
        assertEquals("再按一次退出", toast())
        // The tests use real sleeps. After 2100 ms the two-second window has passed, so the second
        // press only toasts again, giving two toasts. The third press, 1000 ms later, finishes
        // main.
        Thread.sleep(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        Thread.sleep(1000)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun newerVersionOpensForcedUpdateAtStart() {
        // The last argument is 1 here and 0 in personTabChecksForUpdates. These tests pair 1 with
        // a screen that hides cancel and ignores back, and 0 with one whose cancel closes it.
        AppHost.server.addVersion("1", 6, "1.0.6", url, 1)
        openMain()
        AppHost.waitFor { started() == UpdateActivity::class.java.name }
        val update = AppHost.next<UpdateActivity>()
        assertTrue(update.text(R.id.tvUpdateVersion).contains("1.0.6"))
        assertEquals(View.GONE, update.findViewById<View>(R.id.tvUpdateCancel)!!.visibility)
        update.onBackPressed()
        assertFalse(update.isFinishing)
        // Confirm opens the apk url in a view intent and leaves the update screen open.
        update.click(R.id.tvUpdateConfirm)
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(url, view.dataString)
        assertFalse(update.isFinishing)
    }

    @Test
    fun personTabChecksForUpdates() {
        AppHost.login()
        val main = openMain().get()
        main.click(R.id.rlMainFourth)
        shadowOf(app).clearNextStartedActivities()
        main.click(R.id.tvPersonCheckUpdate)
        // Before any version is added, the check reports up to date and starts nothing.
        AppHost.waitFor { toast() == "已经是最新版本啦" }
        assertNull(started())
        AppHost.server.addVersion("1", 6, "1.0.6", url, 0)
        main.click(R.id.tvPersonCheckUpdate)
        AppHost.waitFor { started() == UpdateActivity::class.java.name }
        val update = AppHost.next<UpdateActivity>()
        update.click(R.id.tvUpdateCancel)
        assertTrue(update.isFinishing)
    }

    @Test
    fun imLogsInOnResumeWithTheUserSigFromTheServer() {
        AppHost.login()
        openMain()
        // The IM login must appear under u1001, and the user sig from the server must be stored
        // locally afterwards.
        AppHost.waitFor { TIMManager.getInstance().loginUser == "u1001" }
        assertTrue(UserCenter.instance.hasUserSig(app))
    }
}
