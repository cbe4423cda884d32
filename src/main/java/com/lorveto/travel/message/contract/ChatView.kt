/*
 * Lists what a chat screen must offer: sending text, images, photos, video, files and voice
 * recorded while the button is held. It also shows Tencent IM messages, drafts, revoked messages
 * and the result of each send.
 */
package com.lorveto.travel.message.contract

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageLocator

interface ChatView {

    fun sendText()

    fun sendImage()

    fun sendVideo(fileName: String)

    fun videoAction()

    fun showRevokeMessage(timMessageLocator: TIMMessageLocator)

    fun showToast(msg: String)

    fun showMessage(messages: List<TIMMessage>)

    fun showMessage(message: TIMMessage?)

    fun sendFile()

    fun clearAllMessage()

    fun showDraft(draft: TIMMessageDraft)

    fun onSendMessageSuccess(message: TIMMessage)

    fun onSendMessageFail(code: Int, desc: String, message: TIMMessage)

    fun sending()

    // 长按语音功能
    fun startSendVoice()

    fun cancelSendVoice()

    fun endSendVoice()

    fun sendPhoto()
}
