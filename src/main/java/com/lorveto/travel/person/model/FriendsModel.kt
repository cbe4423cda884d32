/*
 * Issues the friend, follow and fans list requests and an add-follow request; each method posts
 * the caller's map with the current UserCenter token to a separate ConstantsUrls endpoint and
 * passes the observer to NetworkUtil.
 */
package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class FriendsModel {

    fun getFriends(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_FRIEND_LIST,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    fun getFollow(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_FOLLOW_LIST,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    fun getFans(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_FANS_LIST,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }

    /**
     * addFollow is built the same way as the list requests, so whatever its endpoint needs must
     * already be in map, because the model adds only the token.
     */
    fun addFollow(map: Map<String, String>, observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_ADD_FOLLOW,
                UserCenter.instance.getToken(MainApplication.context), map, observer)
    }
}
