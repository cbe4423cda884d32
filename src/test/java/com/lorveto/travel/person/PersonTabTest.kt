/*
 * Drives the person tab of the main screen under Robolectric against the test server behind
 * AppHost. Each test starts from personTab, which logs in, opens main on the fourth tab and waits
 * until the profile has loaded, so the assertions read server data. The first test checks the
 * counts and that each row opens its screen. The second checks that logout clears the local
 * session and the IM login, broadcasts once and sends main back to its first tab.
 */
package com.lorveto.travel.person

import android.content.*
import android.support.v4.content.LocalBroadcastManager
import com.lorveto.travel.*
import com.lorveto.travel.about.ui.act.AboutUsActivity
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.person.ui.act.*
import com.tencent.imsdk.TIMManager
import org.junit.Assert.*
import org.junit.Test

class PersonTabTest : AppTest() {

    @Test
    fun showsOwnProfileAndOpensItsScreens() {
        val main = personTab()
        assertEquals("小林", main.text(R.id.tvPersonName))
        assertEquals(listOf("1", "2", "2"), listOf(R.id.tvPersonFriendsCount, R.id.tvPersonFollowCount,
                R.id.tvPersonFansCount).map { main.text(it) })

        main.click(R.id.tvPersonEdit)
        assertEquals("小林", AppHost.next<EditInfoActivity>().text(R.id.tvEditName))
        // Each row is paired with the screen it must open, and the check follows each click, so a
        // wrong pairing fails on that row.
        for ((id, type) in listOf(R.id.llPersonFriends to FriendsActivity::class, R.id.llPersonFollow to FollowActivity::class,
                R.id.llPersonFans to FansActivity::class)) {
            main.click(id)
            assertEquals(type.java.name, launched())
        }
        main.click(R.id.tvPersonAboutUs)
        val about = AppHost.next<AboutUsActivity>()
        main.click(R.id.tvPersonFeedback)
        val feedback = AppHost.next<FeedbackActivity>()
        // About and feedback are both opened before either wait, so their loads run side by side,
        // and each wait polls until its text arrives.
        AppHost.waitFor { about.text(R.id.tvProtocolContent).startsWith("同行是一款") }
        AppHost.waitFor { feedback.text(R.id.tvProtocolContent).contains("help@tripmate.example") }
    }

    @Test
    fun logsOut() {
        val main = personTab()
        // The IM login is awaited first, so the blank check after logout shows that logout cleared
        // it rather than that it never happened.
        AppHost.waitFor { TIMManager.getInstance().loginUser == "u1001" }
        // The counter lives in the test, and the receiver listens on the local broadcast manager,
        // so exactly one logout broadcast must reach it.
        var broadcasts = 0
        LocalBroadcastManager.getInstance(main).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("action_logout"))

        main.click(R.id.tvPersonLogout)
        AppHost.waitFor { broadcasts == 1 }
        assertFalse(UserCenter.instance.isLogin(app))
        assertTrue(TIMManager.getInstance().loginUser.isNullOrBlank())
        assertFalse(main.shown(R.id.tvPersonLogout))
        // The -1 default makes a missing extra fail, while 0 selects main's first tab.
        assertEquals(0, AppHost.next<MainActivity>().intent.getIntExtra("extra_tab", -1))
    }
}
