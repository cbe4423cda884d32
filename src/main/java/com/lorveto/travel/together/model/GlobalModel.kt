package com.lorveto.travel.together.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class GlobalModel {

    fun getCountries(listener: Observer<String>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map.put("timestamp", "0")

        NetworkUtil.getInstance().postString("http://www.travel-api.example:8080/locality/getAllSpotOfLocation", UserCenter.getInstance().getToken(MainApplication.getContext()),
                map, listener)
    }
}
