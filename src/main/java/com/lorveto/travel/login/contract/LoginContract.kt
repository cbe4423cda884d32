/*
 * Pairs a login view with a presenter whose two requests take their parameters as string maps;
 * each reply ends in a success, failure, first-login or error callback on the view.
 */
package com.lorveto.travel.login.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.login.bean.LoginBean

interface LoginContract {
    interface LoginView : BaseView{
        fun getCodeSuccess()

        fun getCodeFailed()

        fun loginSuccess(loginInfo : LoginBean.LoginInfo)

        fun firstLogin()
    }

    abstract class LoginPresenter : BasePresenter<LoginView>(){
        abstract fun obtainCode(map : Map<String, String>)

        abstract fun obtainLogin(map : Map<String, String>)
    }
}
