/*
 * Declares a job picker: getJobs takes no arguments, and the view gets callbacks for a JobInfoBean
 * list, a level-two id and name, and a final name.
 */
package com.lorveto.travel.person.contract

import com.lorveto.travel.base.mvp.BasePresenter
import com.lorveto.travel.base.mvp.BaseView
import com.lorveto.travel.person.bean.JobBean

interface SelectJobContract {
    interface SelectJobView : BaseView {
        fun showJobs(jobs: List<JobBean.JobInfoBean>)
        fun showLevelTwo(id: String, name: String)
        fun showSelectEnd(name: String)
    }

    abstract class SelectJobPresenter : BasePresenter<SelectJobView>() {
        abstract fun getJobs()
    }
}
