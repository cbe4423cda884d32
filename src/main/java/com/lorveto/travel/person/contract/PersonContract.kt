/*
 * Declares the profile page's contract: the presenter takes string maps for a user-info request
 * and an update check, and the view has one callback for a PersonInfoBean and another for a
 * VersionInfo.
 */
package com.lorveto.travel.person.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.bean.VersionBean

interface PersonContract {
    interface PersonView : BaseView {
        fun showUserInfo(personInfo: PersonBean.PersonInfoBean)
        fun showUpdateDialog(version: VersionBean.VersionInfo)
    }

    abstract class PersonPresenter : BasePresenter<PersonView>() {
        abstract fun getUserInfo(map: Map<String, String>)
        abstract fun checkUpdate(map: Map<String, String>)
    }
}
