/*
 * Response wrapper whose "data" field is parsed into a TogetherBean.FilterBean, with an empty one
 * as default.
 */
package com.lorveto.travel.together.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class FilterTogetherBean : BaseBean() {
    @SerializedName("data")
    var data: TogetherBean.FilterBean = TogetherBean.FilterBean()
}
