/*
 * Lists the accounts the user follows, with pull-to-refresh and paging. onCreate asks for page 1
 * once the views are set up. A refresh asks for page 1 again, and load-more asks for the adapter's
 * page plus one, always with a size of 20. The presenter replies through showFollow, which either
 * replaces or extends the list, or through onError.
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
import com.lorveto.travel.person.presenter.FollowPresenter
import com.lorveto.travel.person.ui.adapter.FriendsAdapter
import com.lorveto.travel.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.act_friends.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/person/follow")
class FollowActivity : MVPBaseKtActivity<FriendsContract.FollowView, FriendsContract.FollowPresenter>(), FriendsContract.FollowView {
  // Empty until the first reply arrives; loadData reads its page even before then.
  private var adapter: FriendsAdapter = FriendsAdapter(false, emptyList())

  override fun createPresenter(): FriendsContract.FollowPresenter {
    return FollowPresenter()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.act_friends)
    initView()
    loadData(false)
  }


  private fun initView() {
    tvTitleCenterTxt.text = "关注"
    setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
      finish()
    })
    rvPersonFriendsList.setHasFixedSize(true)
    rvPersonFriendsList.layoutManager = LinearLayoutManager(this@FollowActivity)
    rvPersonFriendsList.addItemDecoration(RVTopHoriDivider(this))
    // Kept off until showFollow sees a first page of at least 20 entries.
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

  // The page comes from the adapter: page 1 for a refresh, or for example 3 after page 2 when
  // loading more. The size of 20 here must agree with the checks in showFollow.
  private fun loadData(isMore: Boolean) {
    val page: Int = if (isMore) {
      adapter.page + 1
    } else {
      1
    }
    val map: MutableMap<String, String> = mutableMapOf()
    map["current"] = page.toString()
    map["size"] = 20.toString()
    mPresenter.getFollow(map)
  }

  // Stops the refresh and load-more spinners before applying the result, since either gesture may
  // have triggered it.
  override fun showFollow(isMore: Boolean, userList: List<PersonBean.PersonInfoBean>) {
    srlPersonFriendsFresh.finishRefresh()
    srlPersonFriendsFresh.finishLoadMore()
    if (isMore) {
      adapter.addDatas(userList)
      // Fewer than 20 entries marks the final page, so load-more is switched off.
      if (userList.size < 20) {
        srlPersonFriendsFresh.setEnableLoadMore(false)
      }
    } else {
      // A fresh adapter drops the rows from earlier pages and starts from this first page.
      adapter = FriendsAdapter(false, userList)
      rvPersonFriendsList.adapter = adapter
      // A full first page of 20 or more entries means another page may exist; 19 or fewer means it
      // cannot.
      srlPersonFriendsFresh.setEnableLoadMore(userList.size >= 20)
    }
  }

  // Ends both spinners so the layout is not left waiting. The current list stays as it was and the
  // error is shown as a toast.
  override fun onError(error: String) {
    srlPersonFriendsFresh.finishRefresh()
    srlPersonFriendsFresh.finishLoadMore()
    ToastUtil.showShort(this@FollowActivity, error)
  }
}
