/*
 * Loads one page of the user's fans through FriendsModel and hands the parsed user list to the
 * view, together with a flag saying whether this page follows an earlier one.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.person.contract.FriendsContract
import com.lorveto.travel.person.model.FriendsModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class FansPresenter : FriendsContract.FansPresenter() {

    val model = FriendsModel()

    override fun getFans(map: Map<String, String>) {
        // Computed before the request: current "1" gives false (first page), while "2" or a
        // missing key gives true.
        val isMore = "1" != map["current"]
        model.getFans(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val fans = JsonParser.getFriend(t!!)
                if ("000000" == fans.code) {
                    view?.showFans(isMore, fans.userList)
                } else {
                    view?.onError(fans.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }
}
