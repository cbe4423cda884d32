package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class FriendsModel {

    fun getFriends(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userGuestInfo/getUserGuestInfoByUserInfoId",
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    fun getFollow(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userAttentionInfo/getUserAttentionInfoByUserInfoId",
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    fun getFans(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userFansInfo/getUserFansInfoByUserInfoId",
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    fun addFollow(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userAttentionInfo/addUserAttentionInfo",
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }
}
