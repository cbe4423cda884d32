/*
 * Exercises the friend lists, the add-friend screens and the user search against the seeded
 * server, opening each screen through its ARouter route. The seeded user follows and is followed
 * by fixed accounts, and the expected names come from them. One test adds 21 mutual users to check
 * paging by twenty. Touches, editor actions and started intents are driven by hand. Robolectric's
 * activity check is switched on to cover the case of a missing SMS app.
 */
package com.lorveto.travel.person

import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.*
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import com.lorveto.travel.*
import com.lorveto.travel.home.ui.act.UserInfoActivity
import com.lorveto.travel.message.ui.act.*
import com.lorveto.travel.person.ui.act.*
import com.lorveto.travel.utils.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FriendsTest : AppTest() {

    private fun android.app.Activity.list() = findViewById<RecyclerView>(R.id.rvPersonFriendsList)

    @Test
    fun friendsFollowingAndFans() {
        AppHost.login()
        // extra_from 0 hides the add-friend button, and only 阿雅 both follows and is followed.
        val friends = route<FriendsActivity>("/travel/person/friends", "extra_from" to 0)
        AppHost.waitFor { friends.list().count() == 1 }
        assertEquals(listOf("阿雅"), friends.list().texts(R.id.tvFriendsName))
        assertFalse(friends.shown(R.id.ivTitleRightBtn))

        val follow = route<FollowActivity>("/travel/person/follow")
        AppHost.waitFor { follow.list().count() == 2 }
        assertEquals(listOf("阿雅", "米粒"), follow.list().texts(R.id.tvFriendsName))
        // 米粒 is followed but does not follow back, so that row has no send-message button.
        assertFalse(follow.list().row(1).shown(R.id.tvFriendsSendMsg))
        follow.list().row(1).performClick()
        // Tapping a row opens that user's profile with the user's id.
        assertEquals("1004", AppHost.next<UserInfoActivity>().userId)

        val fans = route<FansActivity>("/travel/person/fans")
        AppHost.waitFor { fans.list().count() == 2 }
        assertEquals(listOf("阿雅", "大海"), fans.list().texts(R.id.tvFriendsName))
    }

    /** A full page of 20 enables load-more; a short page 2 ends it. */
    @Test
    fun friendsArePagedByTwenty() {
        AppHost.login()
        // Each of the 21 new users follows 1001 and is followed back by the logged-in user.
        // Together with 阿雅, this makes 22 friends.
        repeat(21) {
            // Phones run from 13900000000 to 13900000020.
            val phone = "139%08d".format(it)
            AppHost.post("phone/code", "phone" to phone)
            AppHost.post("user/login", "phone" to phone, "code" to AppHost.server.lastCode(phone))
            val user = JsonParser.getLoginInfo(AppHost.post("userInfo/saveBasic", "phone" to phone,
                    "icon" to "http://p.example/a.png", "sex" to "1", "birthday" to "1990-01-01")).loginInfo
            AppHost.post("userAttentionInfo/addUserAttentionInfo", "attentionUserInfoId" to "1001", token = user.token)
            // The new user's id is passed without its first character.
            AppHost.post("userAttentionInfo/addUserAttentionInfo", "attentionUserInfoId" to user.userId.drop(1), token = token())
        }
        val friends = route<FriendsActivity>("/travel/person/friends")
        val refresh = friends.findViewById<SmartRefreshLayout>(R.id.srlPersonFriendsFresh)
        // Page one holds 20, a full page, so load-more is on.
        AppHost.waitFor { friends.list().count() == 20 }
        assertTrue(refresh.isEnableLoadMore)

        friends.list().scrollToPosition(19)
        AppHost.waitFor { !friends.list().canScrollVertically(1) }
        val t = SystemClock.uptimeMillis()
        // Actions 0, 2 and 1 are down, move and up. A touch down at 400, moves to 300 and 100, and
        // a lift at 100 make a 300-pixel upward drag at the end of the list, which starts
        // load-more.
        for ((action, y) in listOf(0 to 400f, 2 to 300f, 2 to 100f, 1 to 100f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        // Page two brings the remaining two friends; a page under 20 turns load-more off.
        AppHost.waitFor { friends.list().count() == 22 }
        assertFalse(refresh.isEnableLoadMore)
    }

    /** extra_from=1 shows the add-friend button. */
    @Test
    fun addFriendScreens() {
        AppHost.login()
        val friends = route<FriendsActivity>("/travel/person/friends", "extra_from" to 1)
        assertTrue(friends.shown(R.id.ivTitleRightBtn))
        friends.click(R.id.ivTitleRightBtn)
        val add = AppHost.next<AddFriendActivity>()

        add.click(R.id.tvFriendSearch)
        // launched takes the search screen off the started list without building it.
        assertEquals(SearchUserActivity::class.java.name, launched())
        add.click(R.id.tvFriendAddContact)
        val contact = AppHost.next<OpenContactActivity>()
        contact.click(R.id.tvOpenContact)
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:"), listOf(sms.action, sms.dataString))
        assertTrue(sms.getStringExtra("sms_body")!!.contains("http://"))
        // With activity checking on, the SMS intent finds no handler, so the screen shows its
        // fallback toast. The check is switched back off for the rest of the test.
        shadowOf(app).checkActivities(true)
        contact.click(R.id.tvOpenContact)
        assertEquals("未找到短信应用", toast())
        shadowOf(app).checkActivities(false)

        // Both share buttons are tried with both dialog options, and each choice must close the
        // dialog.
        for (button in listOf(R.id.tvFriendAddWX, R.id.tvFriendAddQQ)) {
            for (id in listOf(R.id.tvShareLeft, R.id.tvShareRight)) {
                add.click(button)
                tapInDialog(id)
                assertFalse(ShadowDialog.getLatestDialog().isShowing)
            }
        }
    }

    /** Search by id; follow shows for "3"/"9" only, needs a login, and hides once done. */
    @Test
    fun searchUserByIdAndFollow() {
        val search = route<SearchUserActivity>("/travel/search/user")
        val input = search.findViewById<EditText>(R.id.etSearchUserInput)
        val list = search.findViewById<RecyclerView>(R.id.rvSearchUserList)
        fun find(id: String, name: String) {
            // The spaces around the id must not stop the search.
            input.setText(" $id ")
            input.onEditorAction(IME_ACTION_SEARCH)
            AppHost.waitFor { list.count() == 1 && list.row(0).text(R.id.tvFriendsName) == name }
        }
        fun follow() = list.row(0).findViewById<View>(R.id.tvFriendsSendMsg)
        find("1003", "大海")
        follow().performClick()
        // Following while logged out only shows a toast and keeps the button.
        AppHost.waitFor { toast() == "请先登录" }
        assertTrue(list.row(0).shown(R.id.tvFriendsSendMsg))

        AppHost.login()
        input.setText("9999")
        input.onEditorAction(IME_ACTION_SEARCH)
        // An id that matches no user shows a toast.
        AppHost.waitFor { toast() == "用户不存在" }
        find("1004", "米粒")
        // After login 1004 is already followed, so its row has no follow button.
        assertFalse(list.row(0).shown(R.id.tvFriendsSendMsg))
        find("1003", "大海")
        follow().performClick()
        AppHost.waitFor { !list.row(0).shown(R.id.tvFriendsSendMsg) }
        // After the follow, the server reports follow status 2 for 1003.
        assertEquals("2", user("1003").followStatus)
    }
}
