/*
 * Gson response model that reads the "aboutUs" text of the "data" object into content, empty by
 * default.
 */
package com.lorveto.travel.person.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class OtherBean : BaseBean(){

    @SerializedName("data")
    var otherBean = OtherInfoBean()

    data class OtherInfoBean(
        @SerializedName("aboutUs")
        var content : String = ""
    )


}
