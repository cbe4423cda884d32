/*
 * Fetches the full job list through SelectJobModel and gives it to the view, or an error message
 * when the request fails or the reply code is not a success.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.person.contract.SelectJobContract
import com.lorveto.travel.person.model.SelectJobModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class SelectJobPresenter : SelectJobContract.SelectJobPresenter() {

    val model = SelectJobModel()

    override fun getJobs() {
        model.getJobs(object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                // Parsed with getAllJob; on a success code the view gets the jobs list, otherwise
                // the server's message.
                val jobs = JsonParser.getAllJob(t!!)
                if ("000000" == jobs.code) {
                    view?.showJobs(jobs.jobs)
                } else {
                    view?.onError(jobs.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }

}
