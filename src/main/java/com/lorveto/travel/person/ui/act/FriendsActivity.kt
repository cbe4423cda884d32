/*
 * Shows a paged list of friends with pull-to-refresh and load-more. onCreate reads the route
 * extras, builds the list and asks for page 1. The presenter answers through showFriends or
 * onError. Pages hold 20 entries, and load-more stays on only while a full page keeps arriving.
 * The adapter field holds the rows shown now and is replaced on every refresh.
 */
package com.lorveto.travel.person.ui.act

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.login.ui.divider.RVTopHoriDivider
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.contract.FriendsContract
import com.lorveto.travel.person.presenter.FriendsPresenter
import com.lorveto.travel.person.ui.adapter.FriendsAdapter
import com.lorveto.travel.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.act_friends.*

import kotlin.jvm.JvmField

/**
 * page      旅伴/同行页
 */
@Route(path = "/travel/person/friends")
class FriendsActivity : MVPBaseKtActivity<FriendsContract.FriendsView, FriendsContract.FriendsPresenter>(), View.OnClickListener,FriendsContract.FriendsView {

    @JvmField
    @Autowired(name = "extra_from")
    var from = 0

    /**
     * An empty adapter so that loadData can read adapter.page before the first response.
     * showFriends replaces it on refresh.
     */
    private var adapter = FriendsAdapter(true, listOf())

    override fun createPresenter(): FriendsContract.FriendsPresenter {
        return FriendsPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because initView reads from.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_friends)
        initView()

        loadData(false)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitleCenterTxt).text = "好友"
        setLeftImage(R.drawable.ic_page_black_back, this)

        if (from == CommonConstants.FROM_MESSAGE) {
            setRightImage(R.drawable.ic_person_add_friend, this)
        }

        rvPersonFriendsList.setHasFixedSize(true)
        rvPersonFriendsList.layoutManager = LinearLayoutManager(this)
        rvPersonFriendsList.addItemDecoration(RVTopHoriDivider(this))

        // Load-more stays off until a first response shows a full page.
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

    /**
     * A refresh always asks for page 1. Load-more asks for 1 + adapter.page; for example,
     * adapter.page 2 requests page 3.
     */
    private fun loadData(isMore: Boolean) {
        var page = 1
        if (isMore) {
            page += adapter.page
        }

        var params = mutableMapOf<String,String>()
        params["current"] = page.toString()
        // Must match the threshold of 20 used in showFriends to detect the last page.
        params["size"] = 20.toString()
        mPresenter.getFriends(params)
    }

    override fun onClick(v: View?) {
        // This activity listens to both title-bar buttons, so the clicked view is matched against
        // each of them.
        if (v == findViewById<ImageView>(R.id.ivTitleLeftBtn)) {
            finish()
        } else if (v == findViewById<ImageView>(R.id.ivTitleRightBtn)) {
            ARouter.getInstance().build("/travel/friend/add").navigation()
        }
    }

    override fun showFriends(isMore: Boolean, userList: List<PersonBean.PersonInfoBean>) {
        // Both indicators are finished whichever one was running.
        srlPersonFriendsFresh.finishRefresh()
        srlPersonFriendsFresh.finishLoadMore()

        if (isMore) {
            adapter.addDatas(userList)

            // A short page marks the end; for example, 13 rows turns load-more off.
            if (userList.size < 20) {
                srlPersonFriendsFresh.setEnableLoadMore(false)
            }
        } else {
            // A refresh swaps in a new adapter instead of clearing the old one, which also resets
            // what adapter.page reports.
            adapter = FriendsAdapter(true, userList)
            rvPersonFriendsList.adapter = adapter

            srlPersonFriendsFresh.setEnableLoadMore(userList.size >= 20)
        }
    }

    /**
     * Stops the indicators so the list can be pulled again. The rows already shown are kept.
     */
    override fun onError(error: String) {
        srlPersonFriendsFresh.finishRefresh()
        srlPersonFriendsFresh.finishLoadMore()

        ToastUtil.showShort(this,error)

    }

}
