/*
 * Supports the profile page: getUserInfo and checkUpdate each pass the caller's map and the
 * UserCenter token for MainApplication.context to NetworkUtil.postString, and differ only in
 * endpoint.
 */
package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class PersonModel {

    fun getUserInfo(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_USER_INFO,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }

    /**
     * The result reaches listener as a String that this model does not parse, so the caller has to
     * turn it into a VersionBean.
     */
    fun checkUpdate(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_CHECK_UPDATE,
                UserCenter.instance.getToken(MainApplication.context), map, listener)
    }
}
