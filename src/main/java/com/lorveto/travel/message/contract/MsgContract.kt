/*
 * MVP contract for the conversation list. MsgPresenter loads and deletes IM conversations and
 * requests user profiles. MsgView receives the list, single message updates, profile info and
 * refresh calls.
 */
package com.lorveto.travel.message.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.PersonBean
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage

interface MsgContract {

    interface MsgView: BaseView {

        fun initView(conversationList: List<TIMConversation>)

        fun removeConversation(identify: String)

        fun clearConversation()

        fun updateMessage(message: TIMMessage)

        fun updateUserInfo(userList: List<PersonBean.PersonInfoBean>)

        fun refresh()
    }

    abstract class MsgPresenter: BasePresenter<MsgView>() {

        abstract fun getConversation()

        /**
         * Returns true when the delete succeeded.
         */
        abstract fun delConversation(id: String) :Boolean

        abstract fun getMultipleUserInfo(map: Map<String, String>)
    }
}
