/*
 * MVP contract for finding and following a user. SearchUserPresenter sends both requests.
 * SearchUserView shows the found user and hides the follow button once the follow succeeds.
 */
package com.lorveto.travel.message.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.PersonBean

interface SearchUserContract {

    interface SearchUserView: BaseView {

        fun showSearchResult(userInfo: PersonBean.PersonInfoBean)

        fun followUser(userId: String)

        fun hideFollowBtn()
    }

    abstract class SearchUserPresenter : BasePresenter<SearchUserView>() {

        abstract fun searchUser(map: Map<String, String>)

        abstract fun followUser(map: Map<String, String>)
    }
}
