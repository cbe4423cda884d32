/*
 * Drives a user profile screen with two separate requests: a user lookup through SearchUserModel
 * and a follow request through FriendsModel. Each reply is parsed by JsonParser, and code "000000"
 * is the only success. Other codes pass the server message to the view's onError, and transport
 * failures show a fixed network error text. Both skip the view when none is attached.
 */
package com.lorveto.travel.home.presenter

import com.lorveto.travel.home.contract.UserInfoContract
import com.lorveto.travel.message.model.SearchUserModel
import com.lorveto.travel.person.model.FriendsModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class UserInfoPresenter : UserInfoContract.UserInfoPresenter() {

    val model = SearchUserModel()

    private val followModel = FriendsModel()

    override fun getUserInfo(map: MutableMap<String, String>) {
        model.searchUser(map, object : BaseObserver<String>() {
            override fun onNext(json: String?) {
                // A null body is thrown as an exception inside onNext instead of reaching the
                // parser.
                if (json == null) {
                    throw NullPointerException()
                }
                val person = JsonParser.getPerson(json)
                when (person.code) {

                    "000000" -> {
                        // Success hands the parsed person info to the view to display.
                        view?.showUserInfo(person.personInfo)
                    }

                    else -> {
                        view?.onError(person.message)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })

    }

    /**
     * On success the view hides its follow button; any other code leaves it in place and reports
     * the message.
     */
    override fun addFollow(map: MutableMap<String, String>) {
        followModel.addFollow(map, object : BaseObserver<String>() {
            override fun onNext(json: String?) {
                if (json == null) {
                    throw NullPointerException()
                }

                // Follow replies are parsed as a plain result carrying only a code and a message,
                // not as a person.
                val result = JsonParser.getResult(json)

                if ("000000" == result.code) {
                    view?.hideFollowBtn()
                } else {
                    view?.onError(result.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }
}
