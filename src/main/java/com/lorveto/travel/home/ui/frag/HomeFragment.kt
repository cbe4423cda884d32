/*
 * Home screen that lists nearby companion posts in a two-column grid and lets the user filter
 * them. Every load goes through loadData, which builds a query map from the current location and
 * the filter fields and hands it to the presenter. The presenter answers through showList or
 * onError. The filter fields change only when the filter screen returns OK, which triggers a
 * reload from page 1. filterHistory, taken from each showList, is sent back to the filter screen
 * to prefill it.
 */
package com.lorveto.travel.home.ui.frag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.MainApplication
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtFragment
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.home.contract.HomeContract
import com.lorveto.travel.home.listener.OnPersonItemClick
import com.lorveto.travel.home.presenter.ImplHomePresenter
import com.lorveto.travel.home.ui.adapter.HomeListAdapter
import com.lorveto.travel.home.ui.divider.HomeRecycleDivider
import com.lorveto.travel.together.bean.TogetherBean
import com.lorveto.travel.utils.CommonTools
import com.lorveto.travel.utils.LocationUtil
import com.lorveto.travel.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.frag_home.*

import java.util.LinkedHashMap

/**
 * Describe 首页
 */
@Route(path = "/main/home")
class HomeFragment : MVPBaseKtFragment<HomeContract.HomeView, HomeContract.HomePresenter>(), View.OnClickListener, HomeContract.HomeView,OnPersonItemClick {
    override fun createPresenter(): HomeContract.HomePresenter {
        return ImplHomePresenter()
    }

    /**
     * Filter echoed by the presenter in showList. It is used only to prefill the filter screen,
     * never to build queries.
     */
    private var filterHistory: TogetherBean.FilterBean = TogetherBean.FilterBean()
    /**
     * Starts empty and is replaced with a new adapter on each first-page result. loadData reads
     * its page to work out the next page.
     */
    private var adapter = HomeListAdapter(listOf(), this)
    /**
     * Query filter fields. These defaults (zeros, empty strings, type "1") are what gets sent
     * until a filter result arrives.
     */
    private var sex = 0
    private var maxAge = 0
    private var minAge = 0
    private var endIds = ""
    private var endCity = ""
    private var startDate = ""
    private var type = "1"

    override fun onAttach(context: Context?) {
        super.onAttach(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The view is inflated without a parent container. The !! throws if the inflater is null.
        return inflater?.inflate(R.layout.frag_home, null)!!
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        tvTitleCenterTxt.text = "同城"
        ivTitleRightBtn.setImageResource(R.drawable.ic_main_filter)
        ivTitleRightBtn.visibility = View.VISIBLE

        rvHomeList.setHasFixedSize(true)
        rvHomeList.layoutManager = GridLayoutManager(mContext!!, 2)
        rvHomeList.addItemDecoration(HomeRecycleDivider(CommonTools.dp2px(mContext,4f)))
        // Load-more stays off until a first page returns items, and showList then decides whether
        // to enable it.
        srlHomeRefresh.setEnableLoadMore(false)
        srlHomeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })
        ivTitleRightBtn.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load runs once the host activity exists, after onViewCreated has set up the
        // list.
        loadData(false)
    }



    /**
     * 加载数据
     *
     * @param isMore 是否加载更多
     */
    private fun loadData(isMore: Boolean) {
        // Refresh always asks for page 1. Load-more asks for one past the adapter's page; for
        // example, page 2 leads to a request for 3.
        val page = if (isMore) adapter.page + 1 else 1
        val map = LinkedHashMap<String, String>()
        // Coordinates come from LocationUtil as strings. The other filters go in as they are, with
        // numbers converted by toString.
        map["latitude"] = LocationUtil.getInstance().getLat(MainApplication.context)
        map["longitude"] = LocationUtil.getInstance().getLon(MainApplication.context)
        map["startTime"] = startDate
        map["sex"] = sex.toString()
        map["minAge"] = minAge.toString()
        map["maxAge"] = maxAge.toString()
        map["endPlaceIdPath"] = endIds
        map["endPlace"] = endCity
        map["type"] = type
        map["pageNum"] = page.toString()
        mPresenter.obtainList(map)
    }

    override fun onClick(v: View?) {
        when (v) {
            ivTitleRightBtn -> {
                // The route is resolved with LogisticsCenter.completion to get the destination
                // class, so a plain Intent can be started for a result. The extras carry
                // filterHistory, and the result returns under REQUEST_ACT_ONE.
                val card = ARouter.getInstance().build("/travel/together/filter")
                LogisticsCenter.completion(card)
                val intent = Intent(mContext, card.destination)
                intent.putExtra("extra_filter_start_city_id", filterHistory.startCity)
                intent.putExtra("extra_filter_end_city", filterHistory.endCityName)
                intent.putExtra("extra_filter_end_city_id", filterHistory.endCity)
                intent.putExtra("extra_filter_start_date", filterHistory.startDate)
                intent.putExtra("extra_filter_sex", filterHistory.sex)
                intent.putExtra("extra_filter_min_age", filterHistory.minAge)
                intent.putExtra("extra_filter_max_age", filterHistory.maxAge)
                intent.putExtra("extra_type", filterHistory.type)
                startActivityForResult(intent, CommonConstants.REQUEST_ACT_ONE)
            }
        }
    }

    override fun showList(isMore: Boolean, filterHistory: TogetherBean.FilterBean, togetherList: MutableList<TogetherBean.TogetherInfoBean>) {
        // Both indicators are finished whichever load ran, and the end label is hidden before
        // being decided again.
        srlHomeRefresh.finishRefresh()
        srlHomeRefresh.finishLoadMore()
        tvHomeEnd.visibility = View.GONE
        this.filterHistory = filterHistory
        // For a later page, an empty result marks the end: the label is shown and load-more is
        // disabled. For page 1, a new adapter replaces the old list, and load-more is allowed only
        // if items came back.
        if (isMore) {
            adapter.addDatas(togetherList)
            if (togetherList.isEmpty()) {
                tvHomeEnd.visibility = View.VISIBLE
                srlHomeRefresh.setEnableLoadMore(false)
            }
        } else {
            adapter = HomeListAdapter(togetherList, this)
            rvHomeList.adapter = adapter
            srlHomeRefresh.setEnableLoadMore(togetherList.isNotEmpty())
        }
    }

    /**
     * Stops both indicators and shows the error as a short toast, leaving the list and filters
     * unchanged.
     */
    override fun onError(error: String) {
        srlHomeRefresh.finishRefresh()
        srlHomeRefresh.finishLoadMore()
        ToastUtil.showShort(mContext!!, error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for REQUEST_ACT_ONE updates the filters. The data Intent and its
        // end-city extra are required here (!!), and the list is then reloaded from page 1.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                CommonConstants.REQUEST_ACT_ONE -> {
                    endCity = data?.getStringExtra("extra_filter_end_city")!!
                    endIds = data.getStringExtra("extra_filter_end_city_id")
                    startDate = data.getStringExtra("extra_filter_start_date")
                    // Integer filters fall back to 0 when the extra is absent.
                    sex = data.getIntExtra("extra_filter_sex", 0)
                    minAge = data.getIntExtra("extra_filter_min_age", 0)
                    maxAge = data.getIntExtra("extra_filter_max_age", 0)
                    type = data.getStringExtra("extra_type")
                    loadData(false)
                }
            }
        }
    }

    /**
     * Opens the user-info route, passing the tapped entry's id as extra_id.
     */
    override fun onItemClick(togetherInfo: TogetherBean.TogetherInfoBean) {
        ARouter.getInstance().build("/travel/user/info")
                .withString("extra_id", togetherInfo.id)
                .navigation()
    }
}
