/*
 * Links the companion-list view to a presenter that fetches the list in two ways, with the caller
 * supplying request parameters such as the page number.
 */
package com.lorveto.travel.together.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.together.bean.TogetherBean

interface TogetherContract {

    interface TogetherView : BaseView {
        /**
         * isMore is true when the request asked for a pageNum above 1, and filterHistory is the
         * last filter returned with the list.
         */
        fun showTogetherList(isMore: Boolean, filterHistory: TogetherBean.FilterBean, togetherList: List<TogetherBean.TogetherInfoBean>)

        fun showFirstFilter()
    }

    abstract class TogetherPresenter : BasePresenter<TogetherView>() {
        abstract fun getTogetherList(map: Map<String, String>)

        abstract fun getNewTogetherList(map: Map<String, String>)
    }

}
