package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class EditInfoModel {

    fun updateUserInfo(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userInfo/updateUserInfoByUserInfoId",
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    fun deletePhoto(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userPictureInfo/delUserPictureInfoById",
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    fun addPhoto(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userPictureInfo/insertUserPictureInfo",
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    fun setAvatar(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString("http://api.travelhub.example:8080/userPictureInfo/setPictureToHead",
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }
}
