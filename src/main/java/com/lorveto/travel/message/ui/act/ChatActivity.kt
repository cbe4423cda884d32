/*
 * Chat screen for a single peer. It reads the peer id, name and avatar from the intent extras that
 * Conversation.navToDetail sends, loads up to 100 messages from the IM SDK and marks the
 * conversation read. New messages arrive through the shared MessageEvent observer, which keeps
 * only those from this peer. Sent messages are appended only after the SDK confirms them. All
 * three paths end in showMessages, which appends to the adapter and scrolls to the bottom. The
 * observer is added in onCreate and removed in onDestroy.
 */
package com.lorveto.travel.message.ui.act

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.message.model.Conversation
import com.lorveto.travel.message.presenter.event.MessageEvent
import com.lorveto.travel.utils.ToastUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import kotlinx.android.synthetic.main.act_chat.*
import kotlinx.android.synthetic.main.act_title_bar.*
import java.util.Observer

/**
 * 聊天
 */
@Route(path = "/travel/msg/chat")
class ChatActivity : TitleBarActivity() {

    private var identify = ""
    private var avatar = ""
    /**
     * Must be assigned in onCreate before the observer or send can use it; onCreate registers the
     * observer only after assigning it.
     */
    private lateinit var conversation: TIMConversationExt

    private val observer = Observer { _, arg ->
        if (arg is TIMMessage && arg.conversation.peer == identify) {
            // Each incoming message from this peer is marked read as soon as it is shown.
            conversation.setReadMessage(arg, null)
            showMessages(listOf(arg))
        }
    }

    private val adapter = object : BaseRecycleAdapter<TIMMessage>(listOf()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecyclerViewHolder(parent, R.layout.item_chat)

        override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
            val msg = getItemData(position)
            // Own messages sit on the end side with the avatar hidden, and the peer's messages sit
            // on the start side with the avatar shown. Every row gets the peer's avatar URL,
            // hidden or not.
            holder.getView<LinearLayout>(R.id.llChatLayout).gravity = if (msg.isSelf) Gravity.END else Gravity.START
            holder.setVisible(R.id.sdvChatAvatar, if (msg.isSelf) View.GONE else View.VISIBLE)
            holder.getView<SimpleDraweeView>(R.id.sdvChatAvatar).setImageURI(avatar)
            holder.setText(R.id.tvChatText, Conversation.getText(msg))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_chat)
        // A missing extra becomes an empty string.
        identify = intent.getStringExtra("identify") ?: ""
        avatar = intent.getStringExtra("avatar") ?: ""
        tvTitleCenterTxt.text = intent.getStringExtra("name")
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener { finish() })
        rvChatList.layoutManager = LinearLayoutManager(this)
        rvChatList.adapter = adapter

        conversation = TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify))
        // A null result is treated as empty, and the list is reversed before display, so the first
        // message returned ends up at the bottom.
        conversation.getMessage(100, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(messages: List<TIMMessage>?) = showMessages(messages.orEmpty().reversed())

            override fun onError(code: Int, desc: String?) = showError(desc)
        })
        conversation.setReadMessage(null, null)
        // Registered only after conversation is assigned, because the observer calls it.
        MessageEvent.getInstance().addObserver(observer)
        tvChatSend.setOnClickListener { send() }
    }

    private fun send() {
        val text = etChatInput.text.toString()
        // Input that is empty or only whitespace sends nothing.
        if (text.isBlank()) return
        val elem = TIMTextElem()
        elem.text = text
        val msg = TIMMessage()
        msg.addElement(elem)
        conversation.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            // The message is shown only once the SDK reports success; on error a toast appears and
            // nothing is appended.
            override fun onSuccess(message: TIMMessage?) = showMessages(listOfNotNull(message))

            override fun onError(code: Int, desc: String?) = showError(desc)
        })
        // The input is cleared at once, before the send result arrives, so the text is not put
        // back if sending fails.
        etChatInput.setText("")
    }

    private fun showMessages(messages: List<TIMMessage>) {
        adapter.addDatas(messages)
        // Scrolls to the last row so the newest appended message is visible.
        rvChatList.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * A null description falls back to an empty string.
     */
    private fun showError(desc: String?) = ToastUtil.showShort(this, desc ?: "")

    override fun onDestroy() {
        // Removing the observer keeps the singleton MessageEvent from holding and calling this
        // finished activity.
        MessageEvent.getInstance().deleteObserver(observer)
        super.onDestroy()
    }
}
