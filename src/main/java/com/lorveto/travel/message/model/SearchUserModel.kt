package com.lorveto.travel.message.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class SearchUserModel {

    fun searchUser(map: Map<String, String>, listener: Observer<String>) {
        val url = "http://www.travel-app.example:8080/userInfo/getUserInfoById"
        NetworkUtil.getInstance().postString(url, UserCenter.getInstance().getToken(MainApplication.context), map, listener)
    }
}
