/*
 * Turns each Conversation into an item_msg row showing its avatar, name, last message summary,
 * formatted last message time and an unread badge. A tap on the row calls the conversation's own
 * navToDetail(), while a long press goes to the OnMsgLongClick listener given to the constructor.
 */
package com.lorveto.travel.message.ui.adapter

import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.message.listener.OnMsgLongClick
import com.lorveto.travel.message.model.Conversation
import com.lorveto.travel.utils.TimeTool

class MsgListAdapter(datas: List<Conversation>,private val listener: OnMsgLongClick) : BaseRecycleAdapter<Conversation>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent,R.layout.item_msg)

    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val conversation = getItemData(position)
        var sdvMsgAvatar = holder.getView(R.id.sdvMsgAvatar) as SimpleDraweeView
        sdvMsgAvatar.setImageURI(conversation.avatarUrl)
        holder.setText(R.id.tvMsgName,conversation.name)
        holder.setText(R.id.tvMsgLast,conversation.lastMessageSummary)
        holder.setText(R.id.tvMsgTime, TimeTool.getTimeStr(conversation.lastMessageTime))
        // Badge text is capped: unreadNum 150 shows "99+", 5 shows "5", and 0 or less hides the
        // badge.
        if (conversation.unreadNum > 0){
            if(conversation.unreadNum > 99){
                holder.setText(R.id.tvMsgNum,"99+")
            } else {
                holder.setText(R.id.tvMsgNum,conversation.unreadNum.toString())
            }
            // Visibility is set in both branches because recycled holders keep whatever state the
            // previous row left.
            holder.setVisible(R.id.tvMsgNum,View.VISIBLE)
        } else {
            holder.setVisible(R.id.tvMsgNum,View.GONE)
        }
        holder.setOnClickListener(R.id.rlMsgLayout,View.OnClickListener { conversation.navToDetail() })
        holder.setOnLongClickListener(R.id.rlMsgLayout,View.OnLongClickListener {
            listener.onMsgLongClick(conversation);
            // Returning true consumes the long press so the ordinary click listener does not also
            // fire.
            true
        })
    }
}
