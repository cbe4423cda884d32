/*
 * Fetches two pieces of content that need no input from the caller: both methods post an empty
 * mutable map and the current token to their own URL constant and pass the observer through.
 */
package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class OtherModel {

    fun getFeedback(observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_GET_FEEDBACK,
                UserCenter.instance.getToken(MainApplication.context), mutableMapOf(), observer)
    }

    fun getAboutUs(observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_GET_ABOUT_US,
                UserCenter.instance.getToken(MainApplication.context), mutableMapOf(), observer)
    }
}
