/*
 * Loads one page of the users being followed through FriendsModel and passes the list to
 * showFollow, flagged as a first or a later page.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.person.contract.FriendsContract
import com.lorveto.travel.person.model.FriendsModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class FollowPresenter : FriendsContract.FollowPresenter() {

    val model = FriendsModel()

    override fun getFollow(map: Map<String, String>) {
        // The flag is taken from the request map, not the reply: for example current "1" gives
        // false and "4" gives true.
        val isMore = "1" != map["current"]
        model.getFollow(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val follow = JsonParser.getFriend(t!!)
                if ("000000" == follow.code) {
                    view?.showFollow(isMore, follow.userList)
                } else {
                    view?.onError(follow.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }
}
