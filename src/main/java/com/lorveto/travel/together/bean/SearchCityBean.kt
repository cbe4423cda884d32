/*
 * Search result list: each CityInfoBean carries a city id, city and province name, an optional
 * spot name and a type string that separates domestic from foreign places. Every field defaults to
 * an empty string.
 */
package com.lorveto.travel.together.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class SearchCityBean : BaseBean() {
    @SerializedName("data")
    var cityList: List<CityInfoBean> = listOf()

    data class CityInfoBean(
        @SerializedName("cityId")
        var cityId: String = "",
        @SerializedName("city")
        var city: String = "",
        @SerializedName("province")
        var province: String = "",
        @SerializedName("name") // 景点名称，可为空
        var name: String = "",
        @SerializedName("type") // 1 国内，2 国外
        var type: String = ""
    )
}
