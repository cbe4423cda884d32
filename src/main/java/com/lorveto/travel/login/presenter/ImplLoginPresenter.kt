/*
 * Runs the code request and the login request through LoginModel. Each reply is parsed first into
 * a result with a code and message, then branched on that code to the matching view callback.
 */
package com.lorveto.travel.login.presenter

import com.lorveto.travel.login.contract.LoginContract
import com.lorveto.travel.login.model.LoginModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class ImplLoginPresenter : LoginContract.LoginPresenter() {

    val model = LoginModel()

    override fun obtainCode(map: Map<String, String>) {
        model.gainCode(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                // Throws if the reply is null.
                val baseBean = JsonParser.getResult(t!!)
                // With any code other than "000000", the view first gets the server message, then
                // getCodeFailed.
                if ("000000" == baseBean.code) {
                    view?.getCodeSuccess()
                } else {
                    view?.onError(baseBean.message)
                    view?.getCodeFailed()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Network failures reach the view here only as getCodeFailed, with no message from
                // this class.
                view?.getCodeFailed()
            }

        })
    }

    override fun obtainLogin(map: Map<String, String>) {
        model.gainLogin(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val baseBean = JsonParser.getResult(t!!)
                // "000000" parses the same reply again as full login info, "000001" calls
                // firstLogin, and any other code shows the server message.
                when (baseBean?.code) {
                    "000000" -> {
                        val loginBean = JsonParser.getLoginInfo(t)
                        view?.loginSuccess(loginBean.loginInfo)
                    }
                    "000001" -> {
                        view?.firstLogin()
                    }
                    else -> view?.onError(baseBean.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }

}
