/*
 * Pairs a view that shows a single string with a presenter offering two requests that take no
 * arguments.
 */
package com.lorveto.travel.person.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView

interface OtherContract {

    interface OtherView : BaseView {
        fun showContent(content: String)
    }

    abstract class OtherPresenter : BasePresenter<OtherView>() {
        abstract fun getFeedback()
        abstract fun getAboutUs()
    }
}
