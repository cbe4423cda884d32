/*
 * Posts the city-list request through the shared NetworkUtil with the token from UserCenter. The
 * raw reply string goes straight to the caller's observer, unparsed.
 */
package com.lorveto.travel.login.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class DomesticModel {
    fun getCities(observer: Observer<String>) {
        val map = mutableMapOf<String, String>()
        // Always sent as the fixed string "0"; callers cannot change it.
        map["timestamp"] = "0"
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_CITY_LIST,
                UserCenter.instance.getToken(MainApplication.context),
                map, observer)
    }
}
