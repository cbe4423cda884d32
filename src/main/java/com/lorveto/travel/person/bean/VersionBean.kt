/*
 * Gson response model that reads the "data" object into version details: version string, remark
 * text, url and force value.
 */
package com.lorveto.travel.person.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class VersionBean : BaseBean (){

    @SerializedName("data")
    var version : VersionInfo = VersionInfo()

    data class VersionInfo(
        @SerializedName("version")
        var version : String = "",
        @SerializedName("remark")
        var intro : String = "",
        @SerializedName("url")
        var url : String = "",
        @SerializedName("isForce")
        var isForce : Int = 0
    )
}
