/*
 * Pairs a list screen's view with its presenter: the presenter is given request parameters and
 * answers through showList with the rows and the last filter.
 */
package com.lorveto.travel.home.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.together.bean.TogetherBean

interface HomeContract {

    interface HomeView : BaseView {

        /**
         * isMore is true when these rows follow an earlier page rather than start the list.
         */
        fun showList(isMore: Boolean, filterHistory: TogetherBean.FilterBean, togetherList: MutableList<TogetherBean.TogetherInfoBean>)
    }

    abstract class HomePresenter : BasePresenter<HomeView>() {

        abstract fun obtainList(map: MutableMap<String, String>)
    }
}
