/*
 * Pairs a view that shows city search results and a chosen city with a presenter whose only action
 * sends a search using whatever parameter map the caller builds.
 */
package com.lorveto.travel.together.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.together.bean.SearchCityBean

interface SearchCityContract {

    interface SearchCityView : BaseView {
        fun showCityList(cityList: List<SearchCityBean.CityInfoBean>)

        fun showSelectCity(id: String, city: String, scenic: String, type: String)
    }

    abstract class SearchCityPresenter : BasePresenter<SearchCityView>() {
        abstract fun searchCity(map: Map<String, String>)
    }
}
