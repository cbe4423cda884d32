/*
 * Process-wide singleton, created with the companion object, that registers itself with the IM SDK
 * listener once and passes each incoming message to its Observable observers, one message at a
 * time.
 */
package com.lorveto.travel.message.presenter.event

import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import java.util.Observable

/**
 * 新消息通知：把IM SDK收到的每条消息转给观察者
 */
class MessageEvent private constructor() : Observable(), TIMMessageListener {

    init {
        TIMManager.getInstance().addMessageListener(this)
    }

    override fun onNewMessages(messages: MutableList<TIMMessage>): Boolean {
        for (msg in messages) {
            // setChanged is needed before every notifyObservers, otherwise Observable skips the
            // notification.
            setChanged()
            notifyObservers(msg)
        }
        return false
    }

    // 退出登录时移除所有观察者
    fun clear() = deleteObservers()

    companion object {
        private val event = MessageEvent()

        fun getInstance() = event
    }
}
