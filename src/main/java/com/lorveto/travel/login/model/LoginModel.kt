/*
 * Sends the code and login requests as string posts. Each passes the caller's map through
 * unchanged, adds the token UserCenter reads from the application context, and hands the raw reply
 * string to the observer for the presenter to parse.
 */
package com.lorveto.travel.login.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class LoginModel {

    fun gainCode(map : Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_GET_CODE,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    /**
     * Posts to a different address than gainCode; the call pattern is otherwise the same.
     */
    fun gainLogin(map : Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_LOGIN,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }
}
