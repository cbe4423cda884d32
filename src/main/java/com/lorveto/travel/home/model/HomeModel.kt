package com.lorveto.travel.home.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class HomeModel {

    fun gainHomeList(map: MutableMap<String, String>, listener: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travelapp.example:8080/trip/indexRecommend",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map, listener)
    }
}
