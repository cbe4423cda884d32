/*
 * Pairs a user profile view with its presenter, which loads one user and sends follow requests,
 * each from a parameter map the caller builds.
 */
package com.lorveto.travel.home.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.PersonBean

interface UserInfoContract {

    interface UserInfoView : BaseView {

        fun showUserInfo(userInfo: PersonBean.PersonInfoBean)

        /**
         * Called only after a follow request succeeds.
         */
        fun hideFollowBtn()
    }

    abstract class UserInfoPresenter : BasePresenter<UserInfoView>() {

        abstract fun getUserInfo(map: MutableMap<String, String>)

        abstract fun addFollow(map: MutableMap<String, String>)
    }
}
