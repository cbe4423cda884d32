/*
 * Pairs a view that receives a province list, one province's cities or a chosen city with a
 * presenter whose getCities starts loading; the presenter shown only ever calls showCities.
 */
package com.lorveto.travel.login.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.login.bean.CityDataBean

interface DomesticContract {
    interface DomesticView : BaseView{
        fun showCities(provinceList: List<CityDataBean.ProvinceBean>)

        fun showCityList(provinceId : String ,province : String, cityList : List<CityDataBean.CityBean>)

        fun showAddress(cityId : String, city : String)
    }

    abstract class DomesticPresenter : BasePresenter<DomesticView>(){
        abstract fun getCities()
    }
}
