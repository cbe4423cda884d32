/*
 * Fetches the city list through DomesticModel and parses the reply with JsonParser. A success code
 * passes the provinces of the country named 中国 to the view. Any other code shows the server
 * message; a network failure shows a fixed one.
 */
package com.lorveto.travel.login.presenter

import com.lorveto.travel.login.contract.DomesticContract
import com.lorveto.travel.login.model.DomesticModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver

class DomesticPresenter : DomesticContract.DomesticPresenter(){

    val model = DomesticModel()

    override fun getCities() {
        requestData()
    }

    private fun requestData() {
        model.getCities(object : BaseObserver<String>(){
            override fun onNext(t: String?) {
                // Throws if the reply is null.
                processData(t!!, false)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }

    private fun processData(data : String, isCache : Boolean){
        val bean = JsonParser.getCityList(data)
        // Only "000000" counts as success; with any other code the view gets the server's message.
        when(bean.code) {
            "000000" -> {
                // If no country is named 中国, the view gets neither cities nor an error; if several
                // match, showCities runs once for each.
                bean.countryTimeBean.countryList.forEach {
                    //展示中国城市列表
                    if ("中国" == it.name) view?.showCities(it.provinceList)
                }

            }
            else -> view?.onError(bean.message)
        }
    }
}
