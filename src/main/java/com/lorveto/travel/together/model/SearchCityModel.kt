package com.lorveto.travel.together.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class SearchCityModel {

    fun searchCity(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travel-api.example:8080/scenicSpot/selectByLikeName",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map, listener)
    }

}
