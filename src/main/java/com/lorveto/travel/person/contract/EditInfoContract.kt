/*
 * Declares the profile-editing screen's contract: a view that shows a PersonBean.PersonInfoBean
 * and can clear its cache, and a presenter bound to that view type through BasePresenter.
 */
package com.lorveto.travel.person.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.PersonBean
import java.io.File

interface EditInfoContract {

    interface EditInfoView : BaseView {
        fun showUserInfo(personInfo: PersonBean.PersonInfoBean)
        fun clearCache()
    }

    abstract class EditInfoPresenter : BasePresenter<EditInfoView>() {
        abstract fun getUserInfo()
        abstract fun updateUserInfo(map: Map<String, String>)
        abstract fun deletePhoto(map: Map<String, String>)
        abstract fun addPhoto(map: Map<String, String>)
        /**
         * uploadFile is the only request that takes a File; every other request takes a string
         * map.
         */
        abstract fun uploadFile(file: File)
        abstract fun setAvatar(map: Map<String, String>)
    }
}
