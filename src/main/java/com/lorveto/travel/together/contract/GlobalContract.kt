/*
 * Declares what the region screens need. The presenter's single action loads region data, and the
 * view gets either the whole content bean through showDatas or one list at a time, from continents
 * or provinces down to countries, cities and scenic spots, plus a final address choice.
 */
package com.lorveto.travel.together.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.together.bean.GlobalBean

interface GlobalContract {

    interface GlobalView : BaseView {
        fun showDatas(globalContent: GlobalBean.GlobalContentBean)

        fun showContinent(continentList: MutableList<GlobalBean.ContinentBean>)

        fun showProvince(provinceList: MutableList<GlobalBean.ProvinceBean>)

        fun showCountries(preId: String, preName: String, countryList: MutableList<GlobalBean.CountryBean>)

        fun showCities(preId: String, preName: String, cityList: MutableList<GlobalBean.CityBean>)

        fun showScenicList(preId: String, preName: String, scenicList: MutableList<GlobalBean.ScenicBean>)

        fun showAddress(ids: String, name: String, scenic: String)
    }

    abstract class GlobalPresenter : BasePresenter<GlobalView>() {
        /**
         * GlobalPresenter implements this by reading city data already held by CityUtil, with no
         * network request.
         */
        abstract fun getCities()
    }
}
