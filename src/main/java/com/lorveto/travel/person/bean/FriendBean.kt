/*
 * Gson response model that reads the "data" array into person info entries, starting empty.
 */
package com.lorveto.travel.person.bean

import com.google.gson.annotations.SerializedName
import com.lorveto.travel.base.bean.BaseBean

class FriendBean : BaseBean() {

    @SerializedName("data")
    var userList : List<PersonBean.PersonInfoBean> = emptyList()
}
