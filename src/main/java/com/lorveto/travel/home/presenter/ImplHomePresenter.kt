/*
 * Loads the home list through HomeModel and parses the reply with JsonParser. On success it passes
 * the rows and the last filter to the view; other codes pass the server message instead. Transport
 * failures show a fixed network error text.
 */
package com.lorveto.travel.home.presenter

import com.lorveto.travel.home.contract.HomeContract
import com.lorveto.travel.home.model.HomeModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class ImplHomePresenter : HomeContract.HomePresenter() {

    val model = HomeModel()

    override fun obtainList(map: MutableMap<String, String>) {

        // Any pageNum other than the string "1", including a missing key, counts as a follow-on
        // page; e.g. "3" gives isMore true and "1" gives false.
        val isMore: Boolean = map["pageNum"] != "1"

        model.gainHomeList(map, object : BaseObserver<String>() {
            override fun onNext(json: String?) {
                if (json == null) {
                    throw NullPointerException()
                }
                val together = JsonParser.getTogether(json)
                // Only code "000000" counts as success.
                when (together.code) {

                    "000000" -> {
                        // view is nullable, so results are dropped while no view is attached.
                        view?.showList(isMore, together.togetherContent.lastFilter, together.togetherContent.togetherList.toMutableList())
                    }

                    else -> {
                        view?.onError(together.message)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }
}
