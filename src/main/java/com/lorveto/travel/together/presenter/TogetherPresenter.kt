/*
 * Loads companion lists for the view through two endpoints with the same handling. Each works out
 * from pageNum whether this is a later page, then parses the reply and sends the list and last
 * filter, or an error, to the view.
 */
package com.lorveto.travel.together.presenter

import com.lorveto.travel.together.contract.TogetherContract
import com.lorveto.travel.together.model.TogetherModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class TogetherPresenter : TogetherContract.TogetherPresenter() {

    val model : TogetherModel = TogetherModel()

    override fun getTogetherList(map: Map<String, String>) {
        // pageNum must be present and numeric, or this throws before any request. For example "1"
        // gives isMore false and "3" gives true. The value is captured before the call, so the
        // callback reports the page that was asked for.
        val isMore = if (map["pageNum"]!!.toInt() > 1) true else false

        model.getTogetherList(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val together = JsonParser.getTogether(t!!)

                // On "000000" both the last filter and the list come from togetherContent. Any
                // other code sends the server's message instead.
                when(together.code) {
                    "000000"-> view?.let { it.showTogetherList(isMore,
                            together.togetherContent.lastFilter, together.togetherContent.togetherList) }
                    else -> view?.let { it.onError(together.message) }
                }
            }

            // A failed request reports a fixed network-error text, whatever the exception was.
            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.let { it.onError("网络异常") }
            }
        })
    }

    /**
     * Same flow as getTogetherList, but it uses the model's getNewList endpoint.
     */
    override fun getNewTogetherList(map: Map<String, String>) {
        val isMore = if (map["pageNum"]!!.toInt() > 1) true else false

        model.getNewList(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val together = JsonParser.getTogether(t!!)

                when(together.code) {
                    "000000"-> view?.let { it.showTogetherList(isMore,
                            together.togetherContent.lastFilter, together.togetherContent.togetherList) }
                    else -> view?.let { it.onError(together.message) }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.let { it.onError("网络异常") }
            }
        })
    }
}
