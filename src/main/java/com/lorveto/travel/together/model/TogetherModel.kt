/*
 * Wraps three companion-list endpoints that differ only in URL. Each one posts the caller's map
 * with the user's token and returns raw JSON to the observer, and parsing is left to the
 * presenter.
 */
package com.lorveto.travel.together.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class TogetherModel {

    fun getTogetherList(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_TOGETHER_LIST,
                UserCenter.instance.getToken(MainApplication.context), map,
                listener)
    }

    /**
     * 请求筛选后的结伴列表
     */
    fun getFilterList(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_FILTER_LIST,
                UserCenter.instance.getToken(MainApplication.context), map,
                listener)
    }

    /**
     * TogetherPresenter.getNewTogetherList uses this endpoint, and its responses are parsed the
     * same way as getTogetherList's.
     */
    fun getNewList(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_NEW_FILTER,
                UserCenter.instance.getToken(MainApplication.context), map,
                listener)
    }
}
