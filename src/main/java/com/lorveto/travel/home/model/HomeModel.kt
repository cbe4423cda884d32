/*
 * Sends the home list request: the caller's parameter map is posted together with the current
 * user's token, read through the application context, and the raw reply string goes to the given
 * observer.
 */
package com.lorveto.travel.home.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class HomeModel {

    fun gainHomeList(map: MutableMap<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_HOME_LIST,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }
}
