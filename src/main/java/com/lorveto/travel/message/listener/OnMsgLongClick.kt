/*
 * Callback given the Conversation that was long-pressed.
 */
package com.lorveto.travel.message.listener

import com.lorveto.travel.message.model.Conversation

/**
 * 长按监听
 */
interface OnMsgLongClick {

    fun onMsgLongClick(conversation: Conversation)
}
