/*
 * Checks the user profile screen reached through the "/travel/user/info" route, and the three
 * picture viewers. profile opens a profile and waits until its ID line shows the requested id, so
 * later assertions see loaded data. open builds an activity directly with one string extra. The
 * tests cover profile fields, trip cards and the photo pager, the rules that show or hide the
 * follow and chat bar, and how the viewers scale, rotate and return images.
 */
package com.lorveto.travel.person

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.*
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.lorveto.travel.*
import com.lorveto.travel.home.ui.act.*
import com.lorveto.travel.login.ui.act.LoginActivity
import com.lorveto.travel.message.ui.act.*
import com.lorveto.travel.utils.FileTool
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class UserInfoTest : AppTest() {

    /**
     * The wait ties the returned screen to its id, for example "ID：1002" for id "1002".
     */
    private fun profile(id: String) = route<UserInfoActivity>("/travel/user/info", "extra_id" to id).also {
        AppHost.waitFor { it.text(R.id.tvUserInfoId) == "ID：$id" }
    }

    /**
     * Runs the full lifecycle on an intent with a single extra, without the router, for the
     * viewers that take a path or a file name.
     */
    private inline fun <reified T : Activity> open(key: String, value: String) = Robolectric.buildActivity(T::class.java,
            Intent(app, T::class.java).putExtra(key, value)).setup().get()

    @Test
    fun showsProfileTripsPhotosAndOpensChat() {
        AppHost.login()
        val info = profile("1002")
        assertEquals(listOf("阿雅", "家乡：云南  昆明", "职业：设计师", "狮子座"),
                listOf(R.id.tvUserInfoName, R.id.tvUserInfoCity, R.id.tvUserInfoWork, R.id.tvUserInfoConstellation).map { info.text(it) })
        val trips = info.findViewById<LinearLayout>(R.id.llUserInfoTrip)
        val cards = listOf("四川  成都 2020-10-01", "云南  丽江  玉龙雪山 2030-05-01")
        val shownCards = { (0 until trips.childCount).map {
            trips.getChildAt(it).run { text(R.id.tvTripFromTo) + " " + text(R.id.tvTripDate) }
        } }
        assertEquals(cards, shownCards())

        // Clicking row 1, the second photo, must open the pager on index 1 of its 2 images.
        info.findViewById<RecyclerView>(R.id.rvUserInfoPhotos).row(1).performClick()
        val pager = AppHost.next<MultipleImgActivity>().findViewById<ViewPager>(R.id.vpMultipleView)
        assertEquals(listOf(2, 1), listOf(pager.adapter!!.count, pager.currentItem))
        // back from the viewer the profile reloads, and each trip card still shows once
        info.findViewById<TextView>(R.id.tvUserInfoId).text = ""
        getInstrumentation().run { callActivityOnPause(info); callActivityOnResume(info) }
        AppHost.waitFor { info.text(R.id.tvUserInfoId) == "ID：1002" }
        assertEquals(cards, shownCards())

        info.click(R.id.flUserInfoChat)
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(listOf(ChatActivity::class.java.name, "u1002", "阿雅"),
                listOf(chat.component!!.className, chat.getStringExtra("identify"), chat.getStringExtra("name")))
    }

    /** Follow needs a login; "1", "2", "4" hide it; one's own profile hides the bar. */
    @Test
    fun followRules() {
        // This runs before any login, so follow is still shown, but both follow and chat must send
        // the user to login.
        val stranger = profile("1002")
        assertTrue(stranger.shown(R.id.flUserInfoFollow))
        for (id in listOf(R.id.flUserInfoFollow, R.id.flUserInfoChat)) {
            stranger.click(id)
            assertEquals(LoginActivity::class.java.name, launched())
        }
        // An id the server does not know gives the user-missing toast instead of a profile.
        route<UserInfoActivity>("/travel/user/info", "extra_id" to "9999")
        AppHost.waitFor { toast() == "用户不存在" }

        AppHost.login()
        // Two screens show the same user. After following on the first, the second still shows its
        // stale button, and clicking it brings the server's already-followed toast while the
        // button stays visible.
        val fan = profile("1003")
        val again = profile("1003")
        assertTrue(fan.shown(R.id.flUserInfoFollow))
        fan.click(R.id.flUserInfoFollow)
        AppHost.waitFor { !fan.shown(R.id.flUserInfoFollow) }
        // user reads 1003 back from the server, so the follow is checked where it is stored, not
        // only on screen.
        assertEquals("2", user("1003").followStatus)
        again.click(R.id.flUserInfoFollow)
        AppHost.waitFor { toast() == "已关注该用户" }
        assertTrue(again.shown(R.id.flUserInfoFollow))

        // Logged in as 1001: 1002 and 1004 hide follow, 1004 still shows the bottom bar, and
        // 1001's own profile hides the whole bar.
        assertTrue(!profile("1002").shown(R.id.flUserInfoFollow))
        val followed = profile("1004")
        assertTrue(!followed.shown(R.id.flUserInfoFollow) && followed.shown(R.id.llUserInfoBottom))
        assertTrue(!profile("1001").shown(R.id.llUserInfoBottom))
    }

    @Test
    fun pictureViewers() {
        val single = route<SingleImgActivity>("/travel/single/img", "extra_content" to "http://test.example/files/seed-1002a.png")
        val photo = single.findViewById<View>(R.id.pdvSingleImg)
        // Down and up share one timestamp at the view's centre, which makes a tap with no delay,
        // and the single viewer must finish on it.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t, action, photo.width / 2f, photo.height / 2f, 0))
        }
        assertTrue(single.isFinishing)

        // The 400x300 file is written under the cache path, because ImgViewActivity is given only
        // its file name.
        val picture = image(File(FileTool.getCacheFilePath("chat-1.png")), 400, 300)
        val view = open<ImgViewActivity>("filename", "chat-1.png")
        // decoded at half size for the 320 px screen
        val shown = (view.findViewById<ImageView>(R.id.ivViewImg).drawable as BitmapDrawable).bitmap
        assertEquals(listOf(200, 150), listOf(shown.width, shown.height))
        view.click(R.id.rvViewRoot)
        assertTrue(view.isFinishing)
        // a camera shot tagged as turned by 270 degrees is shown upright in both viewers
        val turned = image(File(FileTool.getCacheFilePath("chat-2.jpg")), 400, 300)
        ExifInterface(turned.path).run { setAttribute(ExifInterface.TAG_ORIENTATION, "8"); saveAttributes() }
        // A landscape 400x300 file must come out taller than wide in both viewers, so each applies
        // the EXIF rotation. The failure message shows the size.
        for (upright in listOf(open<ImgViewActivity>("filename", "chat-2.jpg").findViewById<ImageView>(R.id.ivViewImg),
                open<ImgPreviewActivity>("path", turned.path).findViewById<ImageView>(R.id.ivPreviewImg))) {
            val bitmap = (upright.drawable as BitmapDrawable).bitmap
            assertTrue("${bitmap.width}x${bitmap.height}", bitmap.height > bitmap.width)
        }

        val preview = open<ImgPreviewActivity>("path", picture.path)
        // Ticking the original box before confirming must return RESULT_OK with the same path and
        // isOri true.
        preview.findViewById<CheckBox>(R.id.cbPreviewOri).isChecked = true
        preview.click(R.id.tvTitleRightBtn)
        val result = shadowOf(preview).resultIntent
        assertEquals(listOf(Activity.RESULT_OK, picture.path, true),
                listOf(shadowOf(preview).resultCode, result.getStringExtra("path"), result.getBooleanExtra("isOri", false)))
    }
}
