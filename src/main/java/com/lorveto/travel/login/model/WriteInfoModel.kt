/*
 * Sends the avatar upload and the profile save through NetworkUtil, each with the stored token.
 * Both hand the raw reply string to the caller's observer; parsing is left to the presenter.
 */
package com.lorveto.travel.login.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer
import java.io.File

class WriteInfoModel {
    fun uploadAvatar(file: File, observer: Observer<String>){
        // The file goes under the name "file", alongside the token.
        NetworkUtil.instance.postFile(ConstantsUrls.URL_POST_UPLOAD_IMAGE,
                UserCenter.instance.getToken(MainApplication.context), "file", file, observer)
    }

    /**
     * The map is posted as given, with no fields added.
     */
    fun submitInfo(map : Map<String, String>, observer: Observer<String>){
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_SAVE_USER_INFO,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }
}
