/*
 * Gson model of a server response about travel companions: TogetherBean extends BaseBean and maps
 * the JSON "data" object onto TogetherContentBean, which holds the previous query filter and the
 * list of traveller entries. Every field starts with a default value.
 */
package com.lorveto.travel.together.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

/**
 * togetherContent starts as an empty TogetherContentBean, so a response without a data key still
 * yields an empty filter and an empty list.
 */
class TogetherBean : BaseBean() {
    //服务器返回数据
    @SerializedName("data")
    var togetherContent: TogetherContentBean = TogetherContentBean()

    /**
     * Nested beans default differently: FilterBean.sex is 0 and type is "1", while
     * TogetherInfoBean.sex is 2, so a missing sex key reads differently in the filter and in the
     * list entries.
     */
    data class TogetherContentBean(
        @SerializedName("tripParamVO") // 上一次的查询条件
        var lastFilter: FilterBean = FilterBean(),
        @SerializedName("tripPersonVOList") // 列表数据
        var togetherList: List<TogetherInfoBean> = listOf()
    )

    // 过滤条件
    data class FilterBean(
        @SerializedName("startPlaceIdPath") // 出发城市 id
        var startCity: String = "",

        @SerializedName("endPlace") // 目的城市名称
        var endCityName: String = "",

        @SerializedName("endPlaceIdPath") // 目的城市 id
        var endCity: String = "",

        @SerializedName("startTime") // 出发时间
        var startDate: String = "",

        @SerializedName("minAge") // 最小年龄
        var minAge: Int = 0,

        @SerializedName("maxAge") // 最大年龄
        var maxAge: Int = 0,

        @SerializedName("sex") // 性别
        var sex: Int = 0,

        @SerializedName("type") // 类型
        var type: String = "1"
    )

    // 同行好友信息
    data class TogetherInfoBean(
        @SerializedName("nickName") // 昵称
        var nickName: String = "",

        @SerializedName("icon") // 头像
        var avatarUrl: String = "",

        @SerializedName("endPlace") // 出行城市
        var endPlace: String = "",

        @SerializedName("startTime") // 出行时间
        var startTime: String = "",

        @SerializedName("age") // 年龄
        var age: Int = 0,

        @SerializedName("sex") // 性别
        var sex: Int = 2,

        @SerializedName("userInfoId") // 用户id
        var id: String = ""
    )
}
