/*
 * Posts a request for several users' profiles, with the current user's token, to the
 * multiple-user-info URL. The raw reply string goes to the listener.
 */
package com.lorveto.travel.message.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class MsgModel {

    fun getMultipleUserInfo(map: Map<String, String>, listener: Observer<String>) {
        val url = ConstantsUrls.URL_POST_MULTIPLE_USER_INFO
        NetworkUtil.instance.postString(url, UserCenter.instance.getToken(MainApplication.context), map, listener)
    }
}
