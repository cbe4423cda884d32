/*
 * Gson response model that reads the "data" array into job entries, each keeping its id, parent id
 * and profession name.
 */
package com.lorveto.travel.person.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class JobBean : BaseBean() {

    @SerializedName("data")
    var jobs : List<JobInfoBean> = emptyList()

    data class JobInfoBean(
        @SerializedName("id")
        var id : String = "",
        @SerializedName("parentId")
        var parentId : String = "",
        @SerializedName("professionName")
        var name : String = "",
        var isChecked : Boolean = false
    )
}
