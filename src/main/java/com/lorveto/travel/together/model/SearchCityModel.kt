/*
 * Sends a city search to the server with the current user's token and returns the raw JSON string
 * through the given observer.
 */
package com.lorveto.travel.together.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class SearchCityModel {

    fun searchCity(map: Map<String, String>, listener: Observer<String>) {
        // The map is passed on unchanged, so the caller decides every search field.
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_SEARCH_CITY,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

}
