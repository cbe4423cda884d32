/*
 * Loads the user's profile and checks for an app update, both through PersonModel, parsing each
 * reply with JsonParser and pushing the result to the view.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.person.contract.PersonContract
import com.lorveto.travel.person.model.PersonModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class PersonPresenter : PersonContract.PersonPresenter() {

    val model = PersonModel()

    override fun getUserInfo(map: Map<String, String>) {
        // Only a success code leads to a view call; this observer overrides nothing but onNext.
        model.getUserInfo(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val person = JsonParser.getPerson(t!!)
                if ("000000" == person.code) {
                    view?.showUserInfo(person.personInfo)
                }
            }
        })
    }

    override fun checkUpdate(map: Map<String, String>) {
        model.checkUpdate(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val version = JsonParser.getVersion(t!!)
                // A success code passes the parsed version to showUpdateDialog; any other code is
                // reported through onError with a fixed message instead of the server's message.
                if ("000000" == version.code) {
                    view?.showUpdateDialog(version.version)
                } else {
                    view?.onError("已经是最新版本啦")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }

}
