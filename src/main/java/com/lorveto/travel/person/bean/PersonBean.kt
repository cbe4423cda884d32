/*
 * Gson model for a user-profile response, with the profile nested under the JSON "data" key of
 * PersonBean. PersonInfoBean holds the profile fields, the counters, a photo list and two trip
 * lists, and TripInfoBean and PhotoInfoBean are their element types. @SerializedName maps each
 * JSON key onto a Kotlin property whose name often differs, such as "horoscope" onto
 * constellation. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, and a key missing from the JSON keeps its default value.
 */
package com.lorveto.travel.person.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class PersonBean : BaseBean() {

    /**
     * Starts as an empty PersonInfoBean, so personInfo is a usable object with default fields even
     * when the response has no "data" key.
     */
    @SerializedName("data")
    var personInfo: PersonInfoBean = PersonInfoBean()

    /**
     * Non-empty defaults are age 18, sex 2 and followStatus "9". photoList is the only mutable
     * list, so callers can add or remove photos in place. tripList and historyTripList are
     * read-only.
     */
    data class PersonInfoBean(
        /**
         * 用户id
         */
        @SerializedName(value = "id")
        var id: String = "",
        /**
         * 用户登录id
         */
        @SerializedName(value = "userLoginId")
        var loginId: String = "",
        /**
         * 用户昵称
         */
        @SerializedName(value = "nickName")
        var nickName: String = "",
        /**
         * 用户头像
         */
        @SerializedName(value = "icon")
        var avatarUrl: String = "",
        /**
         * 用户简介
         */
        @SerializedName(value = "introduction")
        var intro: String = "",
        /**
         * 星座
         */
        @SerializedName(value = "horoscope")
        var constellation: String = "",
        /**
         * 地址
         */
        @SerializedName(value = "address")
        var address: String = "",
        /**
         * 生日
         */
        @SerializedName(value = "birthday")
        var birthday: String = "",
        /**
         * 情绪状态
         */
        @SerializedName(value = "emotionalStatus")
        var emotion: String = "",
        /**
         * 职业
         */
        @SerializedName(value = "job")
        var job: String = "",
        /**
         * 年龄
         */
        @SerializedName(value = "age")
        var age: Int = 18,
        /**
         * 性别
         */
        @SerializedName(value = "sex")
        var sex: Int = 2,
        /**
         * 关系
         */
        @SerializedName(value = "relationship")
        var followStatus: String = "9",
        /**
         * 好友数
         */
        @SerializedName(value = "guestNum")
        var friendNum: Int = 0,
        /**
         * 关注数
         */
        @SerializedName(value = "attentionNum")
        var followNum: Int = 0,
        /**
         * 粉丝数
         */
        @SerializedName(value = "fansNum")
        var fansNum: Int = 0,
        /**
         * 用户相册
         */
        @SerializedName(value = "userPictureList")
        var photoList: MutableList<PhotoInfoBean> = arrayListOf(),
        /**
         * 旅行
         */
        @SerializedName(value = "tripRecordList")
        var tripList: List<TripInfoBean> = emptyList(),
        /**
         * 历史旅行
         */
        @SerializedName(value = "historyTripRecordList")
        var historyTripList: List<TripInfoBean> = emptyList()
    )

    /**
     * Holds one trip from "tripRecordList" or "historyTripRecordList". startDate stays the raw
     * string from "startTime" and is not parsed.
     */
    data class TripInfoBean(
        /**
         * 出发地
         */
        @SerializedName(value = "startPlace")
        var startCity: String = "",
        /**
         * 目的地
         */
        @SerializedName(value = "endPlace")
        var endCity: String = "",
        /**
         * 出发时间
         */
        @SerializedName(value = "startTime")
        var startDate: String = ""
    )

    /**
     * One entry of "userPictureList". The integer type tells picture from video and defaults to 1.
     */
    data class PhotoInfoBean(
        /**
         * 图片id
         */
        @SerializedName(value = "id")
        var id: String = "",
        /**
         * 图片地址
         */
        @SerializedName(value = "picUrl")
        var url: String = "",

        /**
         * 图片/视频
         */
        @SerializedName(value = "type")
        var type: Int = 1
    )

}
