/*
 * Searches for one user by the ID typed into an input field, then lets the user follow that user
 * through an MVP presenter. The search action builds {"userId": input}, shows a progress dialog
 * and calls the presenter's searchUser. The presenter answers through showSearchResult,
 * hideFollowBtn or onError, and each of these closes the dialog. The activity is also passed to
 * the adapter and exposes followUser, which sends "attentionUserInfoId". Refresh and load-more are
 * both turned off, since only a single result is shown.
 */
package com.lorveto.travel.message.ui.act

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.message.contract.SearchUserContract
import com.lorveto.travel.message.presenter.SearchUserPresenter
import com.lorveto.travel.message.ui.adapter.SearchUserAdapter
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @类简介: 查找用户
 */
@Route(path = "/travel/search/user")
class SearchUserActivity : MVPBaseKtActivity<SearchUserContract.SearchUserView, SearchUserContract.SearchUserPresenter>(), SearchUserContract.SearchUserView {

    /**
     * Assigned only in showSearchResult; hideFollowBtn reads it, so a follow result before any
     * search result would throw.
     */
    lateinit var adapter: SearchUserAdapter

    /**
     * Supplies a new SearchUserPresenter to the MVP base class, and later calls go through
     * mPresenter.
     */
    override fun createPresenter(): SearchUserContract.SearchUserPresenter {
        return SearchUserPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search_user)
        initView()
    }

    private fun initView() {
        hideTitle()

        val tvSearchUserCancel = findViewById<TextView>(R.id.tvSearchUserCancel)
        tvSearchUserCancel.setOnClickListener { finish() }

        val rvSearchUserList = findViewById<RecyclerView>(R.id.rvSearchUserList)
        rvSearchUserList.setHasFixedSize(true)
        rvSearchUserList.layoutManager = LinearLayoutManager(this)
        val srlSearchUserFresh = findViewById<SmartRefreshLayout>(R.id.srlSearchUserFresh)
        srlSearchUserFresh.setEnableRefresh(false)
        srlSearchUserFresh.setEnableLoadMore(false)

        val etSearchUserInput = findViewById<EditText>(R.id.etSearchUserInput)
        etSearchUserInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Surrounding spaces are dropped, e.g. "  123 " becomes "123".
                val target = etSearchUserInput.text.toString().trim()
                if (!target.isBlank()) {
                    val map = mutableMapOf<String, String>()
                    map.put("userId", target)
                    showProgressDialog()
                    mPresenter.searchUser(map)
                }
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
    }

    /**
     * No dialog asks for confirmation; the follow request goes out at once. Its progress dialog
     * is closed by hideFollowBtn or onError.
     */
    override fun followUser(userId: String) {
        showProgressDialog()
        val map = mutableMapOf<String, String>()
        map.put("attentionUserInfoId", userId)
        mPresenter.followUser(map)
    }

    override fun showSearchResult(userInfo: PersonBean.PersonInfoBean) {
        closeProgressDialog()
        // Each result replaces the adapter with a new one-item list, so the previous result and
        // its follow state are discarded.
        adapter = SearchUserAdapter(mutableListOf(userInfo), this)
        val rvSearchUserList = findViewById<RecyclerView>(R.id.rvSearchUserList)
        rvSearchUserList.adapter = adapter
    }

    override fun hideFollowBtn() {
        closeProgressDialog()
        // Clearing the flag and calling notifyDataSetChanged redraws the row without the follow
        // button.
        adapter.isShowFollow = false
        adapter.notifyDataSetChanged()
    }

    override fun onError(error: String) {
        // Serves both search and follow failures, so it closes whichever progress dialog is open
        // and shows the message as a short toast.
        closeProgressDialog()
        ToastUtil.showShort(this, error)
    }
}
