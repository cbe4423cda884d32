/*
 * Runs a city search through SearchCityModel, parses the JSON reply and sends either the city list
 * or an error message to the view, if one is still attached.
 */
package com.lorveto.travel.together.presenter

import com.lorveto.travel.together.contract.SearchCityContract
import com.lorveto.travel.together.model.SearchCityModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class SearchCityPresenter : SearchCityContract.SearchCityPresenter() {

    val model = SearchCityModel()

    override fun searchCity(map: Map<String, String>) {
        model.searchCity(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val searchCity = JsonParser.getSearchCity(t!!)

                // Only code "000000" counts as success. Other codes pass the server's own message
                // to the view.
                when(searchCity.code) {
                    "000000"-> view?.let { it.showCityList(searchCity.cityList) }
                    else -> view?.let { it.onError(searchCity.message) }
                }
            }

            // Transport failures show a fixed network-error text rather than the exception's
            // message.
            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.let { it.onError("网络异常") }
            }
        })
    }
}
