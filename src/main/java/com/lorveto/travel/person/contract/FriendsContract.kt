/*
 * Groups three view and presenter pairs with the same shape: each presenter takes a string-keyed
 * request map, and its view receives a PersonBean.PersonInfoBean list along with an isMore flag.
 */
package com.lorveto.travel.person.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.PersonBean

interface FriendsContract {
    interface FriendsView : BaseView {
        fun showFriends(isMore: Boolean, userList: List<PersonBean.PersonInfoBean>)
    }

    /**
     * Each presenter is its own type, bound through BasePresenter to its matching view, so a
     * screen pulls in only the pair it uses.
     */
    abstract class FriendsPresenter : BasePresenter<FriendsView>() {
        abstract fun getFriends(map: Map<String, String>)
    }

    interface FollowView : BaseView {
        fun showFollow(isMore: Boolean, userList: List<PersonBean.PersonInfoBean>)
    }

    abstract class FollowPresenter : BasePresenter<FollowView>() {
        abstract fun getFollow(map: Map<String, String>)
    }

    interface FansView : BaseView {
        fun showFans(isMore: Boolean, userList: List<PersonBean.PersonInfoBean>)
    }

    abstract class FansPresenter : BasePresenter<FansView>() {
        abstract fun getFans(map: Map<String, String>)
    }
}
