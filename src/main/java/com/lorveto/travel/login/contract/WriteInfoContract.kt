/*
 * Pairs a profile-entry view with a presenter that uploads an avatar file and then submits basic
 * info.
 */
package com.lorveto.travel.login.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.login.bean.LoginBean
import java.io.File

interface WriteInfoContract {
    interface WriteInfoView : BaseView{

        /**
         * Receives the address the server returns after a successful upload.
         */
        fun showAvatar(avatarUrl: String)

        /**
         * Receives the login info parsed from a successful submit reply.
         */
        fun writeFinish(loginInfo: LoginBean.LoginInfo)
    }

    abstract class WriteInfoPresenter : BasePresenter<WriteInfoView>(){

        /**
         * 上传头像
         */
        abstract fun uploadAvatar(file: File)

        /**
         * 提交基本信息
         */
        abstract fun submitInfo(map: Map<String, String>)
    }
}
