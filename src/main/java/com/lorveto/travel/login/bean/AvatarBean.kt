/*
 * Upload response whose "data" field holds the uploaded image's address, empty until parsed.
 */
package com.lorveto.travel.login.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class AvatarBean : BaseBean() {
    //上传后图片的地址
    @SerializedName("data")
    var url: String = ""
}
