package com.lorveto.travel.together.model

import com.lorveto.travel.MainApplication
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.network.NetworkUtil
import io.reactivex.Observer

class TogetherModel {

    fun getTogetherList(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travel-api.example:8080/trip/list",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map,
                listener)
    }

    /**
     * 请求筛选后的结伴列表
     */
    fun getFilterList(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travel-api.example:8080/trip/listByConditions",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map,
                listener)
    }

    fun getNewList(map: Map<String, String>, listener: Observer<String>) {
        NetworkUtil.getInstance().postString("http://www.travel-api.example:8080/trip/listByConditions",
                UserCenter.getInstance().getToken(MainApplication.getContext()), map,
                listener)
    }
}
