package com.lorveto.travel.login.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class LoginModel {

    fun gainCode(map : Map<String, String>, observer: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travelapp.example:8080/phone/code",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map, observer)
    }

    fun gainLogin(map : Map<String, String>, observer: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travelapp.example:8080/user/login",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map, observer)
    }
}
