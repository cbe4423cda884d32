/*
 * Requests the combined country, city and scenic data over the network, sending the signed-in
 * user's token, and passes the raw JSON string to the caller's observer.
 */
package com.lorveto.travel.together.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class GlobalModel {

    fun getCountries(listener: Observer<String>) {
        val map: MutableMap<String, String> = mutableMapOf()
        // This fixed value is the only parameter sent, so callers cannot change the request.
        map.put("timestamp", "0")

        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_COUNTRY_CITY_SCENIC, UserCenter.instance.getToken(MainApplication.context),
                map, listener)
    }
}
