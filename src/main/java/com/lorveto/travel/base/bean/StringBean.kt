package com.lorveto.travel.base.bean

import com.google.gson.annotations.SerializedName

/**
 * Response whose data is a single string, alongside the inherited code and message.
 */
class StringBean : BaseBean() {
    @SerializedName("data")
    var data: String=""
}
