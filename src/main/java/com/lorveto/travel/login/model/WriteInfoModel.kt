package com.lorveto.travel.login.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer
import java.io.File

class WriteInfoModel {
    fun uploadAvatar(file: File, observer: Observer<String>){
        NetworkUtil.getInstance().postFile("http://www.travelapp.example:8080/userPictureInfo/uploadPicture",
                UserCenter.getInstance().getToken(MainApplication.getContext()), "file", file, observer)
    }

    fun submitInfo(map : Map<String, String>, observer: Observer<String>){
        NetworkUtil.getInstance().postString("http://www.travelapp.example:8080/userInfo/saveBasic",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map, observer)
    }
}
