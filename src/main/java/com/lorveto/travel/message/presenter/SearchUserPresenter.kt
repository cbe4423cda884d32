/*
 * Sends the user search and follow requests and turns their JSON replies into view calls.
 * Searching goes through SearchUserModel and following through FriendsModel.addFollow. Both treat
 * code "000000" as success and pass the server's message to view.onError for any other code. On a
 * network failure, the base handler runs first, then the view shows a fixed network-error text.
 */
package com.lorveto.travel.message.presenter

import com.lorveto.travel.message.contract.SearchUserContract
import com.lorveto.travel.message.model.SearchUserModel
import com.lorveto.travel.person.model.FriendsModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class SearchUserPresenter : SearchUserContract.SearchUserPresenter() {

    val model = SearchUserModel()

    private val followModel = FriendsModel()

    override fun searchUser(map: Map<String, String>) {
        model.searchUser(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val bean = JsonParser.getPerson(t!!)
                when (bean.code) {
                    "000000" -> {
                        // Only the personInfo part of the reply is shown.
                        view?.showSearchResult(bean.personInfo)
                    }
                    else -> {
                        view?.onError(bean.message)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }

    override fun followUser(map: Map<String, String>) {
        followModel.addFollow(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val result = JsonParser.getResult(t!!)
                when(result.code) {
                    "000000" -> {
                        // A successful follow only hides the button; the view is not told which
                        // user was followed.
                        view?.hideFollowBtn()
                    }
                    else -> {
                        view?.onError(result.message)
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
