/*
 * Conversation list tab. The presenter delivers conversations, new messages and user info through
 * the MsgView callbacks; each callback that changes the conversations list then redraws through
 * show(). show sorts by last message time, refills the adapter from the list and reports the total
 * unread count to MainActivity. The presenter is added as a MessageEvent observer on each resume,
 * and the list is emptied when the local logout broadcast arrives. A long press asks for
 * confirmation before the presenter deletes the conversation.
 */
package com.lorveto.travel.message.ui.frag

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtFragment
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.message.contract.MsgContract
import com.lorveto.travel.message.listener.OnMsgLongClick
import com.lorveto.travel.message.model.Conversation
import com.lorveto.travel.message.presenter.MsgPresenter
import com.lorveto.travel.message.presenter.event.MessageEvent
import com.lorveto.travel.message.presenter.event.RefreshEvent
import com.lorveto.travel.message.ui.adapter.MsgListAdapter
import com.lorveto.travel.message.ui.divider.RVBottomHoriDivider
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.utils.ToastUtil
import com.lorveto.travel.utils.dialog.DialogUtil
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import kotlinx.android.synthetic.main.frag_msg.*
import java.util.Observer

/**
 * 消息
 */
@Route(path = "/main/msg")
class MsgFragment : MVPBaseKtFragment<MsgContract.MsgView, MsgContract.MsgPresenter>(), MsgContract.MsgView, OnMsgLongClick {

    /**
     * Holds the rows; show() copies it into the adapter after every change.
     */
    private val conversations = ArrayList<Conversation>()
    /**
     * Starts empty and is filled only by show(); this fragment is passed as the long-click
     * handler.
     */
    private val adapter = MsgListAdapter(ArrayList<Conversation>(), this)
    /**
     * A logout broadcast empties the list, and show() then reports an unread sum of 0.
     */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = clearConversation()
    }

    override fun createPresenter(): MsgContract.MsgPresenter {
        return MsgPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, not just its view.
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, IntentFilter(CommonConstants.BROADCAST_ACTION_LOGOUT))
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater?.inflate(R.layout.frag_msg, null)!!
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvMsgList.layoutManager = LinearLayoutManager(activity)
        rvMsgList.addItemDecoration(RVBottomHoriDivider(activity))
        rvMsgList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // 退出登录时MessageEvent.clear()移除了观察者
        MessageEvent.getInstance().addObserver(mPresenter as Observer)
        mPresenter.getConversation()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver)
        // The presenter must implement Observer, or these casts throw ClassCastException.
        MessageEvent.getInstance().deleteObserver(mPresenter as Observer)
        RefreshEvent.getInstance().deleteObserver(mPresenter as Observer)
        super.onDestroy()
    }

    override fun initView(conversationList: List<TIMConversation>) {
        // Existing Conversation objects are reused by peer, so names, avatars and last messages
        // already filled in survive a reload: with old peers A and B and a new list of B and C, B
        // keeps its object and C gets a new one.
        val old = conversations.associateBy { it.identify }
        conversations.clear()
        conversationList.mapTo(conversations) { old[it.peer] ?: Conversation(it) }
        // Only conversations that still lack a user id are looked up, so B in the example above is
        // not fetched again once its info has arrived.
        getUserInfo(conversations)
        show()
    }

    override fun updateMessage(message: TIMMessage) {
        val conversation = message.conversation
        // A message from a peer not yet listed adds a new row and asks for that peer's info at
        // once.
        val item = conversations.find { it.identify == conversation.peer }
                ?: Conversation(conversation).also {
                    conversations.add(it)
                    getUserInfo(listOf(it))
                }
        // The last message drives both the summary text and the row's position after the sort in
        // show().
        item.lastMessage = message
        show()
    }

    override fun updateUserInfo(userList: List<PersonBean.PersonInfoBean>) {
        for (user in userList) {
            // Every row whose identify equals the user's login id is updated, and a user with no
            // matching row is ignored.
            conversations.filter { it.identify == user.loginId }.forEach {
                it.name = user.nickName
                it.avatarUrl = user.avatarUrl
                it.userInfoId = user.id
            }
        }
        show()
    }

    override fun removeConversation(identify: String) {
        // An unknown id leaves the list unchanged, but it is still redrawn.
        conversations.removeAll { it.identify == identify }
        show()
    }

    override fun clearConversation() {
        conversations.clear()
        show()
    }

    override fun refresh() = mPresenter.getConversation()

    override fun onMsgLongClick(conversation: Conversation) {
        DialogUtil.showConfirmDialog(activity, "删除会话", "删除与${conversation.name}的聊天记录？", "删除", DialogInterface.OnClickListener { _, _ ->
            if (mPresenter.delConversation(conversation.identify)) {
                removeConversation(conversation.identify)
            }
            DialogUtil.dismissDialog()
        })
    }

    override fun onError(error: String) = ToastUtil.showShort(activity, error)

    // 取还没有昵称头像的会话的用户信息
    private fun getUserInfo(list: List<Conversation>) {
        // If peers a and c still lack a user id, this gives "a,c"; if every conversation already
        // has one, no request is sent.
        val peers = list.filter { it.userInfoId.isEmpty() }.joinToString(",") { it.identify }
        if (peers.isNotEmpty()) {
            mPresenter.getMultipleUserInfo(mapOf("userLogins" to peers))
        }
    }

    // 按最后消息时间排序显示，并更新底部未读数
    private fun show() {
        // Newest last message first; conversations with no last message have time 0 and go to the
        // end.
        conversations.sortByDescending { it.lastMessageTime }
        // The adapter is cleared and refilled from the sorted list on every change, not updated
        // row by row.
        adapter.clearData()
        adapter.addDatas(conversations)
        (activity as? MainActivity)?.setMsgNum(conversations.sumOf { it.unreadNum })
    }
}
