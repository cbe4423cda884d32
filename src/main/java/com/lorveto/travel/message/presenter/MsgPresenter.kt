/*
 * Presenter for the conversation list; it joins Tencent IM calls with a profile request. On
 * creation it subscribes to MessageEvent and RefreshEvent, so update can pass new messages and
 * refresh calls to the view. getConversation hands over the list at once, and each conversation's
 * latest message follows later through a callback. All view calls go through view?, so they are
 * skipped while view is null.
 */
package com.lorveto.travel.message.presenter

import com.facebook.stetho.common.LogUtil
import com.lorveto.travel.message.contract.MsgContract
import com.lorveto.travel.message.model.MsgModel
import com.lorveto.travel.message.presenter.event.MessageEvent
import com.lorveto.travel.message.presenter.event.RefreshEvent
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import java.util.Observable
import java.util.Observer

/**
 * 消息 presenter
 */

class MsgPresenter : MsgContract.MsgPresenter(), Observer {

    init {
        MessageEvent.getInstance().addObserver(this)
        RefreshEvent.getInstance().addObserver(this)
    }

    val model = MsgModel()

    override fun getMultipleUserInfo(map: Map<String, String>) {
        model.getMultipleUserInfo(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val bean = JsonParser.getMsgUser(t!!)
                // Only code "000000" updates the view; any other code is ignored.
                when (bean.code) {
                    "000000" -> {
                        view?.updateUserInfo(bean.userList)
                    }
                }
            }
        })
    }

    /**
     * For a MessageEvent, only a TIMMessage arg reaches the view. A RefreshEvent calls refresh
     * whatever its arg is.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o is MessageEvent) {
            if (arg is TIMMessage) {
                view?.updateMessage(arg)
            }
        } else if (o is RefreshEvent) {
            view?.refresh()
        }
    }

    override fun getConversation() {
        val manager = TIMManagerExt.getInstance()
        val list = manager.conversationList
        val newList = ArrayList<TIMConversation>()
        for (conversation in list) {
            // System conversations are left out of both the list and the latest-message request.
            if (conversation.type == TIMConversationType.System)
                continue
            newList.add(conversation)
            // Asks for one message, the newest. The answer comes after initView has run, so the
            // view gets updateMessage for a conversation it already holds.
            TIMConversationExt(conversation).getMessage(1, null, object : TIMValueCallBack<List<TIMMessage>> {
                override fun onSuccess(messages: List<TIMMessage>?) {
                    if (messages?.isNotEmpty()!!) view?.updateMessage(messages[0])
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.e("get message error $desc")
                }
            })
        }
        view?.initView(newList)
    }

    override fun delConversation(id: String) : Boolean {
        // Always deletes as a one-to-one (C2C) conversation, so id is used as the other user's id.
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, id)
    }
}
