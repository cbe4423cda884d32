/*
 * Binds rows of people with avatar, nickname and intro, and routes taps through ARouter. A tap on
 * the row opens the user info page for that person's id. When the adapter is built with isFriend
 * true, a send-message button opens a chat screen.
 */
package com.lorveto.travel.person.ui.adapter

import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.person.bean.PersonBean

/**
 * MINE-好友
 */
class FriendsAdapter(private val isFriend: Boolean, datas: List<PersonBean.PersonInfoBean>) : BaseRecycleAdapter<PersonBean.PersonInfoBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_friends)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val itemData = getItemData(position)

        val sdv = holder.getView(R.id.sdvFriendsAvatar) as SimpleDraweeView
        sdv.setImageURI(itemData.avatarUrl)
        holder.setText(R.id.tvFriendsName, itemData.nickName)
        // The intro is always shown after a fixed label, so an empty intro still leaves the label
        // visible.
        holder.setText(R.id.tvFriendsDesc, "简介：${itemData.intro}")
        holder.setOnClickListener(R.id.rlFriendsLayout, object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/travel/user/info").withString("extra_id", itemData.id).navigation()
            }
        })

        // Only friend lists make the send-message view visible and give it a handler; the chat
        // route gets loginId as identify plus the name, avatar and id from the same row.
        if (isFriend) {
            holder.setVisible(R.id.tvFriendsSendMsg, View.VISIBLE)
            holder.setOnClickListener(R.id.tvFriendsSendMsg, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ARouter.getInstance().build("/travel/msg/chat")
                            .withString("identify", itemData.loginId)
                            .withString("name", itemData.nickName)
                            .withString("avatar", itemData.avatarUrl)
                            .withString("extra_id", itemData.id)
                            .navigation()
                }
            })
        }
    }

}
