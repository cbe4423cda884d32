/*
 * Shows the user's fans as a paged list with pull-to-refresh. onCreate sets up the list and asks
 * for page 1. A refresh starts again at page 1, and load-more asks for the page after the
 * adapter's page. Each request sends current and a size of 20 to the presenter, which answers
 * through showFans or onError.
 */
package com.lorveto.travel.person.ui.act

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.login.ui.divider.RVTopHoriDivider
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.contract.FriendsContract
import com.lorveto.travel.person.presenter.FansPresenter
import com.lorveto.travel.person.ui.adapter.FriendsAdapter
import com.lorveto.travel.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.act_friends.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/person/fans")
class FansActivity : MVPBaseKtActivity<FriendsContract.FansView, FriendsContract.FansPresenter>(), FriendsContract.FansView {
  // Starts as an empty adapter so loadData can read page before any result arrives. showFans
  // replaces it on every first-page result.
  private var adapter: FriendsAdapter = FriendsAdapter(false, emptyList())

  override fun createPresenter(): FriendsContract.FansPresenter {
    return FansPresenter()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.act_friends)
    initView()
    loadData(false)
  }

  private fun initView() {
    tvTitleCenterTxt.text = "粉丝"
    setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
      finish()
    })
    rvPersonFriendsList.setHasFixedSize(true)
    rvPersonFriendsList.layoutManager = LinearLayoutManager(this@FansActivity)
    rvPersonFriendsList.addItemDecoration(RVTopHoriDivider(this))
    // Load-more stays off until a first page returns a full 20 items.
    srlPersonFriendsFresh.setEnableLoadMore(false)
    srlPersonFriendsFresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(false)
      }

      override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(true)
      }
    })
  }

  // current is the page number and size is fixed at 20. That size must match the 20 used in
  // showFans, or a page that is really full would look short.
  private fun loadData(isMore: Boolean) {
    val page: Int = if (isMore) {
      adapter.page + 1
    } else {
      1
    }
    val map: MutableMap<String, String> = mutableMapOf()
    map["current"] = page.toString()
    map["size"] = 20.toString()
    mPresenter.getFans(map)
  }

  // isMore chooses between appending a page and replacing the whole list. Both spinners are
  // stopped first because either a refresh or a load-more may have started this request.
  override fun showFans(isMore: Boolean, userList: List<PersonBean.PersonInfoBean>) {
    srlPersonFriendsFresh.finishRefresh()
    srlPersonFriendsFresh.finishLoadMore()
    if (isMore) {
      adapter.addDatas(userList)
      // A short page means nothing further to fetch. For example, pages of 20, 20 and then 7 items
      // turn load-more off after the third page.
      if (userList.size < 20) {
        srlPersonFriendsFresh.setEnableLoadMore(false)
      }
    } else {
      // A new adapter is built so the list restarts from this first-page result instead of
      // appending to the old rows.
      adapter = FriendsAdapter(false, userList)
      rvPersonFriendsList.adapter = adapter
      srlPersonFriendsFresh.setEnableLoadMore(userList.size >= 20)
    }
  }

  // Stops both spinners so a failed request does not leave the layout stuck loading. The list
  // already shown is left unchanged.
  override fun onError(error: String) {
    srlPersonFriendsFresh.finishRefresh()
    srlPersonFriendsFresh.finishLoadMore()
    ToastUtil.showShort(this@FansActivity, error)
  }
}
