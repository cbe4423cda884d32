/*
 * Gson model for a nested location response. The top-level "data" object holds another "data"
 * array of countries, each country holds provinces, and each province holds cities. Every level
 * also has an isChecked flag for selection state.
 */
package com.lorveto.travel.login.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class CityDataBean : BaseBean() {

    /**
     * The JSON path is data.data, so the countries are read through countryTimeBean.countryList.
     */
    @SerializedName("data")
    var countryTimeBean = CountryTimeBean()

    data class CountryTimeBean(
        @SerializedName("data")
        var countryList: List<CountryBean> = emptyList()
    )

    data class CountryBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("provinceList")
        var provinceList: List<ProvinceBean> = emptyList(),
        var isChecked: Boolean = false
    )

    data class ProvinceBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("cityList")
        var cityList: List<CityBean> = emptyList(),
        var isChecked: Boolean = false
    )

    data class CityBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        var isChecked: Boolean = false
    )
}
