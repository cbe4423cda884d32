/*
 * Drives the messages tab against the seeded API server and the IM service. It covers a chat
 * started from the friends list, unread counts raised by delivered messages, deleting a
 * conversation by long press, logout, and the refresh timing of the interaction screen. Each test
 * logs in through AppHost, opens Main and moves between screens with activity controllers. It
 * polls the main looper until the network and IM answers arrive. Screens left behind are paused
 * and resumed in the order Android would use.
 */
package com.lorveto.travel.message

import com.lorveto.travel.*
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.R
import com.lorveto.travel.launcher.ui.act.SplashActivity
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.message.ui.act.ChatActivity
import com.lorveto.travel.message.ui.act.InteractionActivity
import com.lorveto.travel.message.ui.adapter.MsgListAdapter
import com.lorveto.travel.person.ui.act.FriendsActivity
import com.lorveto.travel.utils.IMUtil
import com.lorveto.travel.utils.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class MessagesTest : AppTest() {

    /** Back from [ctl]'s screen, as Android does it. */
    private fun close(ctl: ActivityController<*>) {
        // The screen is finished first and then driven through pause, stop and destroy, which
        // gives it the same lifecycle order as a back press.
        ctl.get().finish()
        ctl.pause().stop().destroy()
    }

    /** Main after a login, once the IM service has signed the user in. */
    private fun mainWithIM(): ActivityController<MainActivity> {
        // The IM sign-in completes after Main opens, so this waits for it; messages delivered
        // afterwards reach a signed-in user.
        AppHost.login()
        return openMain().also { AppHost.waitFor { IMUtil.instance.isIMLogin() } }
    }

    /**
     * Binds every row through the adapter and matches the name text. It gives null while the
     * conversation is not yet listed, so callers poll it with waitFor.
     */
    private fun msgRow(main: Activity, name: String): View? =
            main.findViewById<RecyclerView>(R.id.rvMsgList).rows().find { it.text(R.id.tvMsgName) == name }

    private fun chatTexts(chat: Activity) = chat.findViewById<RecyclerView>(R.id.rvChatList).texts(R.id.tvChatText)

    @Test
    fun chatWithFriendFromFriendsListShowsInMessagesTab() {
        AppHost.login()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A real-time sleep rather than looper idling: wall-clock time passes before the test
        // polls for the splash to finish.
        Thread.sleep(2100)
        AppHost.waitFor { splash.isFinishing }
        val mainCtl = AppHost.nextController<MainActivity>()
        val main = mainCtl.get()
        AppHost.waitFor { IMUtil.instance.isIMLogin() }
        main.findViewById<View>(R.id.rlMainFourth).performClick()
        main.findViewById<View>(R.id.llPersonFriends).performClick()
        // Main is paused before the friends screen is built, as it would be under a new activity.
        // It is resumed only after both screens above it have closed.
        mainCtl.pause()
        val friends = AppHost.nextController<FriendsActivity>()
        val friendList = friends.get().findViewById<RecyclerView>(R.id.rvPersonFriendsList)
        AppHost.waitFor { (friendList.adapter?.itemCount ?: 0) > 0 }
        // Row 0 is the only seeded friend. Its send button opens a chat titled with that friend's
        // name.
        friendList.row(0).findViewById<View>(R.id.tvFriendsSendMsg).performClick()

        val chatCtl = AppHost.nextController<ChatActivity>()
        val chat = chatCtl.get()
        assertEquals("阿雅", chat.findViewById<TextView>(R.id.tvTitleCenterTxt).text.toString())
        val input = chat.findViewById<EditText>(R.id.etChatInput)
        for (text in listOf("你好", "明天见")) {
            input.setText(text)
            chat.findViewById<View>(R.id.tvChatSend).performClick()
        }
        // Sends go through the IM service and answer on the main looper, so the list is polled
        // until both texts show.
        AppHost.waitFor { chatTexts(chat).size == 2 }
        assertEquals(listOf("你好", "明天见"), chatTexts(chat))
        assertEquals("", input.text.toString())

        close(chatCtl)
        close(friends)
        mainCtl.resume()
        main.findViewById<View>(R.id.rlMainThird).performClick()
        AppHost.waitFor { msgRow(main, "阿雅") != null }
        val row = msgRow(main, "阿雅")!!
        assertEquals("明天见", row.text(R.id.tvMsgLast))
        // Only the HH:mm shape is checked, because the value depends on the clock.
        assertTrue(row.text(R.id.tvMsgTime).matches(Regex("\\d\\d:\\d\\d")))
        // Messages the user sent raise no unread count, so the row counter and the tab badge stay
        // hidden.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvMsgNum).visibility)
        val icon = JsonParser.getPerson(AppHost.post("userInfo/getUserInfoById", "userId" to "1002")).personInfo.avatarUrl
        val avatar = (main.findViewById<RecyclerView>(R.id.rvMsgList).adapter as MsgListAdapter).getItemData(0).avatarUrl
        // Only the URL paths are compared. A different scheme, host or query between the server's
        // value and the adapter's value still passes.
        assertEquals(Uri.parse(icon).path, Uri.parse(avatar).path)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvMainThirdNum).visibility)
    }

    @Test
    fun incomingMessagesRaiseUnreadCountAndOpeningClearsIt() {
        val mainCtl = mainWithIM()
        val main = mainCtl.get()
        val badge = main.findViewById<TextView>(R.id.tvMainThirdNum)
        // Two messages from u1003, listed as 大海, make the badge read 2 before the tab is opened.
        TIMManager.getInstance().deliverMessage("u1003", "在吗")
        TIMManager.getInstance().deliverMessage("u1003", "明天出发")
        AppHost.waitFor { badge.visibility == View.VISIBLE && badge.text.toString() == "2" }
        main.findViewById<View>(R.id.rlMainThird).performClick()
        AppHost.waitFor { msgRow(main, "大海") != null }
        assertEquals("2", msgRow(main, "大海")!!.text(R.id.tvMsgNum))
        assertEquals("明天出发", msgRow(main, "大海")!!.text(R.id.tvMsgLast))

        msgRow(main, "大海")!!.performClick()
        mainCtl.pause()
        val chatCtl = AppHost.nextController<ChatActivity>()
        val chat = chatCtl.get()
        assertEquals("大海", chat.findViewById<TextView>(R.id.tvTitleCenterTxt).text.toString())
        AppHost.waitFor { chatTexts(chat).size == 2 }
        assertEquals(listOf("在吗", "明天出发"), chatTexts(chat))
        // Opening the chat marks the conversation read, which brings its unread count to zero.
        assertEquals(0L, TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "u1003")).unreadMessageNum)
        // while the chat is open, its peer's messages show there and are read; another user's do not
        TIMManager.getInstance().deliverMessage("u1003", "到了")
        // The message from u1004 goes to a conversation other than the open chat, so only 到了 is
        // added to the chat list.
        TIMManager.getInstance().deliverMessage("u1004", "嗨")
        AppHost.waitFor { chatTexts(chat).size == 3 }
        assertEquals("到了", chatTexts(chat)[2])

        close(chatCtl)
        mainCtl.resume()
        // The single message from u1004, listed as 米粒, leaves the badge at 1, while 大海's row
        // counter is gone.
        AppHost.waitFor { badge.text.toString() == "1" && msgRow(main, "米粒") != null }
        assertEquals(View.GONE, msgRow(main, "大海")!!.findViewById<View>(R.id.tvMsgNum).visibility)
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun longPressDeletesConversation() {
        val mainCtl = mainWithIM()
        val main = mainCtl.get()
        TIMManager.getInstance().deliverMessage("u1002", "删我")
        main.findViewById<View>(R.id.rlMainThird).performClick()
        AppHost.waitFor { msgRow(main, "阿雅") != null }
        msgRow(main, "阿雅")!!.performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("删除与阿雅的聊天记录？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the deletion posted before the checks.
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvMsgList).adapter!!.itemCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvMainThirdNum).visibility)
        assertTrue(TIMManagerExt.getInstance().conversationList.isEmpty())
        // The list must still be empty after a pause and resume, not only right after the dialog
        // closes.
        mainCtl.pause().resume()
        idle()
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvMsgList).adapter!!.itemCount)
    }

    @Test
    fun logoutEmptiesMessagesTab() {
        val main = mainWithIM().get()
        TIMManager.getInstance().deliverMessage("u1002", "晚安")
        main.findViewById<View>(R.id.rlMainThird).performClick()
        AppHost.waitFor { msgRow(main, "阿雅") != null }
        main.findViewById<View>(R.id.rlMainFourth).performClick()
        main.findViewById<View>(R.id.tvPersonLogout).performClick()
        // Logout clears both the saved login and the IM sign-in; idling lets the tab's clearing
        // run.
        idle()
        assertFalse(UserCenter.instance.isLogin(app))
        assertFalse(IMUtil.instance.isIMLogin())
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvMsgList).adapter!!.itemCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvMainThirdNum).visibility)
    }

    @Test
    fun interactionRefreshAndLoadMoreEndAfterTwoSeconds() {
        // Opened by its route, with no login needed.
        ARouter.getInstance().build("/travel/msg/interaction").navigation()
        val act = AppHost.next<InteractionActivity>()
        assertEquals("互动消息", act.findViewById<TextView>(R.id.tvTitleCenterTxt).text.toString())
        val layout = act.findViewById<SmartRefreshLayout>(R.id.srlInteractionFresh)
        val looper = shadowOf(Looper.getMainLooper())
        // A 400-pixel pull down shows the header, which is child 0, and a pull up shows the
        // footer, which is the last child. Each indicator must still be visible at 1990 ms and
        // gone by 2010 ms, which places the end at two seconds.
        for ((dy, indicator) in listOf(400f to 0, -400f to layout.childCount - 1)) {
            drag(layout, dy)
            val view = layout.getChildAt(indicator)
            looper.idleFor(Duration.ofMillis(1990))
            assertEquals(View.VISIBLE, view.visibility)
            looper.idleFor(Duration.ofMillis(20))
            assertEquals(View.GONE, view.visibility)
        }
        // Neither refresh nor load-more adds any rows.
        assertEquals(0, act.findViewById<RecyclerView>(R.id.rvInteractionList).adapter!!.itemCount)
        act.findViewById<View>(R.id.ivTitleLeftBtn).performClick()
        assertTrue(act.isFinishing)
    }
}
