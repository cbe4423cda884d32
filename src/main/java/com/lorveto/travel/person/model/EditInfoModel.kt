/*
 * Sends profile-editing requests: each method posts the caller's string map to its own
 * ConstantsUrls endpoint through NetworkUtil.postString, together with the token UserCenter
 * returns for the application context, and the response goes to the given Observer<String>.
 */
package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class EditInfoModel {

    /**
     * The token is looked up on every call and not stored in the model, and the map is passed
     * through without changes.
     */
    fun updateUserInfo(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_UPDATE_USER_INFO,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    fun deletePhoto(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_DELETE_PHOTO,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    fun addPhoto(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_ADD_PHOTO,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    fun setAvatar(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_SET_AVATAR,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }
}
