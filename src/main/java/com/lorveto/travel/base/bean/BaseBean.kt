/*
 * Gson response base: resultCode and resultMessage fill code and message, which stay empty strings
 * when absent.
 */
package com.lorveto.travel.base.bean

import com.google.gson.annotations.SerializedName

open class BaseBean {
    @SerializedName("resultCode")
    var code: String = ""
    @SerializedName("resultMessage")
    var message: String = ""
}
