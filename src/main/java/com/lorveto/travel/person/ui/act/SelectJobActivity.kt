/*
 * Lets the user pick a job from a two-level list and returns the chosen name to the caller.
 * loadData shows a progress dialog and asks the presenter; showJobs splits the reply into
 * top-level entries (parentId "0") and children. showLevelTwo lists the children of one top-level
 * id, and showSelectEnd stores the chosen name. The confirm button returns that name as an OK
 * result under "extra_obj".
 */
package com.lorveto.travel.person.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.person.bean.JobBean.JobInfoBean
import com.lorveto.travel.person.contract.SelectJobContract
import com.lorveto.travel.person.presenter.SelectJobPresenter
import com.lorveto.travel.person.ui.adapter.JobInfoAdapter
import com.lorveto.travel.utils.ToastUtil

import kotlinx.android.synthetic.main.act_select_job.*

/**
 * 选择你从事的行业
 */
@Route(path = "/travel/select/job")
class SelectJobActivity : MVPBaseKtActivity<SelectJobContract.SelectJobView, SelectJobContract.SelectJobPresenter>(),
        SelectJobContract.SelectJobView {

    // Set only in showJobs, so showLevelTwo must not run before the job list has arrived.
    private lateinit var levelTwoJobs: MutableList<JobInfoBean>

    // An empty value means nothing is chosen, and confirming is refused.
    private var name = ""

    override fun createPresenter(): SelectJobContract.SelectJobPresenter {
        return SelectJobPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_select_job)
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitleCenterTxt).text = "选择你从事的行业"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })
        setRightText("确定", View.OnClickListener {
            // With nothing chosen, a toast is shown and the screen stays open.
            if (name.isNullOrBlank()) {
                ToastUtil.showShort(this, "请选择职业")
                return@OnClickListener
            }

            val intent = Intent()
            intent.putExtra("extra_obj",name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

        rvJobLevelOne.setHasFixedSize(true)
        rvJobLevelOne.layoutManager = LinearLayoutManager(this)

        rvJobLevelTwo.setHasFixedSize(true)
        rvJobLevelTwo.layoutManager = LinearLayoutManager(this)
    }

    private fun loadData() {
        showProgressDialog()
        mPresenter.getJobs()
    }

    override fun showJobs(jobs: List<JobInfoBean>) {
        closeProgressDialog()

        // Rebuilt on each response so that repeated loads do not add duplicates.
        levelTwoJobs = mutableListOf()
        val levelOnejobs = mutableListOf<JobInfoBean>()

        for (job in jobs) {
            if (job.parentId == "0") {
                levelOnejobs.add(job)
            } else {
                levelTwoJobs.add(job)
            }
        }
        rvJobLevelOne.adapter = JobInfoAdapter(true,"", this, levelOnejobs)
    }

    override fun showLevelTwo(id: String, name: String) {
        val showJobs = mutableListOf<JobInfoBean>()
        for (job in levelTwoJobs) {
            if (job.parentId == id) {
                // Switching parent clears each child's checked state and the stored name. This
                // keeps a pick from another group from being returned.
                job.isChecked = false
                this.name = ""
                showJobs.add(job)
            }
        }

        // The name passed here is the top-level name given to showLevelTwo, not the selected
        // child.
        rvJobLevelTwo.adapter = JobInfoAdapter(false,name,this, showJobs)
    }

    override fun showSelectEnd(name: String) {
        this.name = name
    }

    override fun onError(error: String) {
        // The progress dialog from loadData is closed on failure too.
        closeProgressDialog()
        ToastUtil.showShort(this, error)
    }
}
