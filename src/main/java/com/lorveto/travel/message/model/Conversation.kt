/*
 * Wraps one IM SDK conversation for the message list. The peer id is also the first display name,
 * and the list screen fills in name, avatar and user id later. Summary and time come from whatever
 * last message is set on it, the unread count is read from the SDK on each access, and navToDetail
 * passes these fields to the chat route.
 */
package com.lorveto.travel.message.model

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.ext.message.TIMConversationExt

/**
 * 消息列表中的一个会话
 */
class Conversation(private val conversation: TIMConversation) {

    val identify: String = conversation.peer
    var name = identify
    var avatarUrl = ""
    var userInfoId = ""
    var lastMessage: TIMMessage? = null

    /**
     * Empty when no last message has been set.
     */
    val lastMessageSummary: String
        get() = lastMessage?.let { getText(it) } ?: ""

    /**
     * Is 0 when no last message has been set, so such conversations sort last in a list ordered by
     * time, newest first.
     */
    val lastMessageTime: Long
        get() = lastMessage?.timestamp() ?: 0L

    val unreadNum: Long
        get() = TIMConversationExt(conversation).unreadMessageNum

    fun navToDetail() {
        ARouter.getInstance().build("/travel/msg/chat")
                .withString("identify", identify)
                .withString("name", name)
                .withString("avatar", avatarUrl)
                .withString("extra_id", userInfoId)
                .navigation()
    }

    /**
     * getText skips non-text elements and joins text elements with no separator: text "hi", then
     * an image, then text "!" gives "hi!".
     */
    companion object {
        // 消息中的文字
        fun getText(msg: TIMMessage) =
                (0 until msg.elementCount.toInt()).mapNotNull { msg.getElement(it) as? TIMTextElem }.joinToString("") { it.text }
    }
}
