/*
 * Gson model for a login response whose "data" object carries the token, user id and sign key.
 */
package com.lorveto.travel.login.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class LoginBean : BaseBean() {

    @SerializedName("data")
    var loginInfo = LoginInfo()

    data class LoginInfo(
        @SerializedName("tokenId")
        var token: String = "",
        @SerializedName("userLoginId")
        var userId: String = "",
        @SerializedName("signKey")
        var signKey: String = ""
    )
}
