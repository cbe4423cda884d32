/*
 * Gives the region view its data. getCities reads city data already held by CityUtil and hands it
 * straight to the view, while the network path parses the response, shows it and stores the raw
 * JSON in CityUtil's cache. All view calls go through the nullable view, so nothing is shown once
 * it is gone.
 */
package com.lorveto.travel.together.presenter

import com.lorveto.travel.MainApplication
import com.lorveto.travel.main.util.CityUtil
import com.lorveto.travel.together.contract.GlobalContract
import com.lorveto.travel.together.model.GlobalModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class GlobalPresenter : GlobalContract.GlobalPresenter() {

    val model = GlobalModel()

    override fun getCities() {
        view?.let {
            // Synchronous local read with no network request, so the view gets its data in the
            // same call.
            val cityData = CityUtil.instance.getCityData(MainApplication.context)

            it.showDatas(cityData)
        }
    }

    private fun requestData() {
        model.getCountries(object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                processData(t!!, false)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

                view?.let { it.onError("网络异常") }
            }
        })
    }

    /**
     * isCache tells whether data came from the cache. Only a fresh response on success is written
     * back, so cached data is never rewritten with itself.
     */
    private fun processData(data: String, isCache: Boolean) {
        val global = JsonParser.getGlobal(data)

        // "000000" is the success code. Any other code shows the server's message instead of data.
        when(global.code) {
            "000000"-> {
                view?.let { it.showDatas(global.infoBean.contentBean) }
                if (!isCache) {
                    CityUtil.instance.cacheCityJson(data)
                }
            }
            else -> view?.let { it.onError(global.message) }
        }
    }
}
