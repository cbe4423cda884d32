/*
 * Loads one page of the user's friends through FriendsModel and passes the parsed list to
 * showFriends, flagged by whether it is the first page.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.person.contract.FriendsContract
import com.lorveto.travel.person.model.FriendsModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class FriendsPresenter : FriendsContract.FriendsPresenter() {

    val model = FriendsModel()

    override fun getFriends(map: Map<String, String>) {
        // Any current value other than "1", including an absent key, counts as a later page, so
        // the view gets true.
        val isMore = "1" != map["current"]
        model.getFriends(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val friends = JsonParser.getFriend(t!!)
                if ("000000" == friends.code) {
                    view?.showFriends(isMore, friends.userList)
                } else {
                    view?.onError(friends.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }
}
