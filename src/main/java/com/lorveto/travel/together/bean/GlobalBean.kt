/*
 * Gson model of the worldwide place tree. The domestic branch holds provinces; the foreign branch
 * holds continents, then countries. Both branches lead to cities and then to their scenic spots.
 * Each field has a default value, so a freshly built bean holds empty strings and empty lists.
 */
package com.lorveto.travel.together.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

/**
 * 全球地点：{"data": {"data": {"china": {...}, "continentList": [...]}}}
 */
class GlobalBean : BaseBean() {
    @SerializedName("data")
    var infoBean: InfoBean = InfoBean()

    /**
     * Middle layer that matches the inner "data" key nested inside the outer "data".
     */
    data class InfoBean(
        @SerializedName("data")
        var contentBean: GlobalContentBean = GlobalContentBean()
    )

    data class GlobalContentBean(
        @SerializedName("china") // 国内
        var chinaScenicBean: ChinaBean = ChinaBean(),
        @SerializedName("continentList") // 国外，按大洲
        var countryList: MutableList<ContinentBean> = mutableListOf()
    )

    data class ChinaBean(
        @SerializedName("provinceList")
        var provinceList: MutableList<ProvinceBean> = mutableListOf()
    )

    data class ContinentBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("countryList")
        var countriesList: MutableList<CountryBean> = mutableListOf(),
        var checked: Boolean = false
    )

    /**
     * CountryBean and ProvinceBean both read their cities from "cityList", so cities under a
     * country and cities under a province share CityBean.
     */
    data class CountryBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("cityList")
        var citiesList: MutableList<CityBean> = mutableListOf(),
        var checked: Boolean = false
    )

    data class ProvinceBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("cityList")
        var cityList: MutableList<CityBean> = mutableListOf(),
        var checked: Boolean = false
    )

    /**
     * The tree ends at ScenicBean, which has no child list.
     */
    data class CityBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("scenicList")
        var scenicList: MutableList<ScenicBean> = mutableListOf(),
        var checked: Boolean = false
    )

    data class ScenicBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        var checked: Boolean = false
    )
}
