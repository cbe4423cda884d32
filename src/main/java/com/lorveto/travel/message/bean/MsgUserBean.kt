/*
 * Gson bean for the message page; the JSON "data" array is read into userList.
 */
package com.lorveto.travel.message.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean
import com.lorveto.travel.person.bean.PersonBean

/**
 * message 页面的user 信息
 */
class MsgUserBean : BaseBean() {

    @SerializedName("data")
    var userList: List<PersonBean.PersonInfoBean> = emptyList()
}
