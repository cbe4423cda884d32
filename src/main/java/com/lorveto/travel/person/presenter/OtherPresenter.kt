/*
 * Fetches two text pages, about-us and feedback, each through OtherModel, and passes the content
 * field of the parsed reply to the same view method showContent. The two paths differ only in the
 * model call, so the view cannot tell from the callback which page arrived.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.person.contract.OtherContract
import com.lorveto.travel.person.model.OtherModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class OtherPresenter : OtherContract.OtherPresenter() {

    val model = OtherModel()

    override fun getAboutUs() {
        model.getAboutUs(object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                // Both replies are parsed with getOther; a success code reads the content from
                // otherBean, and any other code shows the server's message.
                val other = JsonParser.getOther(t!!)
                if ("000000" == other.code) {
                    view?.showContent(other.otherBean.content)
                } else {
                    view?.onError(other.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }

    override fun getFeedback() {
        // Takes no parameters; the model method alone decides which page is fetched.
        model.getFeedback(object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val other = JsonParser.getOther(t!!)
                if ("000000" == other.code) {
                    view?.showContent(other.otherBean.content)
                } else {
                    view?.onError(other.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }
    
}
