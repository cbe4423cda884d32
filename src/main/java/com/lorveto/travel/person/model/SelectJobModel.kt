/*
 * Requests the job list by posting an empty mutable map and the current token to
 * URL_POST_JOB_LIST, and the observer receives the String response.
 */
package com.lorveto.travel.person.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class SelectJobModel {

    fun getJobs(observer: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_JOB_LIST,
                UserCenter.instance.getToken(MainApplication.context), mutableMapOf(), observer)
    }
}
