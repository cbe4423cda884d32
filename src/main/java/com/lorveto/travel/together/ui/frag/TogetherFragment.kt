/*
 * Shows a two-column list of travel-companion entries that is driven by filter screens and
 * presenter callbacks. loadData builds each request from filter fields held in this fragment and
 * hands it to the presenter, which answers through showTogetherList or onError. Only results from
 * the filter activity change those fields. The regular filter (REQUEST_ACT_ONE) replaces all of
 * them, while the first-time filter (REQUEST_ACT_TWO) replaces only destination, date and type and
 * switches requests to the presenter's "new" list call. Login state, checked in onCreate and each
 * time the fragment is shown, decides whether the first-time filter opens and whether the login
 * screen follows it.
 */
package com.lorveto.travel.together.ui.frag

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.MainApplication
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtFragment
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.home.listener.OnPersonItemClick
import com.lorveto.travel.home.ui.adapter.HomeListAdapter
import com.lorveto.travel.home.ui.divider.HomeRecycleDivider
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.together.bean.TogetherBean
import com.lorveto.travel.together.contract.TogetherContract
import com.lorveto.travel.together.presenter.TogetherPresenter
import com.lorveto.travel.utils.CommonTools
import com.lorveto.travel.utils.LocationUtil
import com.lorveto.travel.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/main/together")
class TogetherFragment : MVPBaseKtFragment<TogetherContract.TogetherView, TogetherContract.TogetherPresenter>(),
        View.OnClickListener,
        TogetherContract.TogetherView,
        OnPersonItemClick{

    /**
     * isFirstLogin is shared across instances. onResume and onHiddenChanged read it and clear it,
     * and whichever of them sees it true opens the first-time filter once.
     */
    companion object {
        var isFirstLogin = false
    }

    override fun createPresenter() = TogetherPresenter()

    /**
     * Selects getNewTogetherList over getTogetherList in loadData. It becomes true after a
     * first-time filter result and false after a regular filter result.
     */
    private var isNew = false
    /**
     * Set when the user is not logged in, so that the login screen opens right after the
     * first-time filter returns OK. It is cleared once that happens.
     */
    private var needLogin = false
    /**
     * Holds the filter the server last reported in showTogetherList. The filter button pre-fills
     * the filter screen from it, and before any response it is an empty FilterBean.
     */
    private var filterHistory =TogetherBean.FilterBean()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A logged-out user is sent to the first-time filter before the view even exists. Login is
        // deferred until that filter returns.
        if (!UserCenter.instance.isLogin(activity!!)) {
            showFirstFilter()
            needLogin = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.frag_together, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        getView()!!.findViewById<TextView>(R.id.tvTitleCenterTxt).text = "同行"
        getView()!!.findViewById<ImageView>(R.id.ivTitleRightBtn).setImageResource(R.drawable.ic_main_filter)
        getView()!!.findViewById<ImageView>(R.id.ivTitleRightBtn).visibility = View.VISIBLE
        getView()!!.findViewById<RecyclerView>(R.id.rvTogetherList).setHasFixedSize(true)
        // Two columns, with a 4dp gap converted to pixels for the divider.
        getView()!!.findViewById<RecyclerView>(R.id.rvTogetherList).layoutManager = GridLayoutManager(mContext!!, 2)
        getView()!!.findViewById<RecyclerView>(R.id.rvTogetherList).addItemDecoration(HomeRecycleDivider(CommonTools.dp2px(mContext, 4f)))

        // Load-more stays off until a first page comes back non-empty (see showTogetherList). This
        // stops a page-2 request before anything has loaded.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).isEnableLoadMore = false

        // A pull-down refresh always requests page 1, and load-more requests the adapter's next
        // page.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                loadData(true)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadData(false)
            }
        })
        getView()!!.findViewById<ImageView>(R.id.ivTitleRightBtn).setOnClickListener(this)
    }

    /**
     * Runs each time the fragment becomes visible again. A logged-in user either gets the pending
     * first-time filter or is asked whether to continue the last trip or start a new one. A
     * logged-out user gets the first-time filter and a deferred login.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (UserCenter.instance.isLogin(MainApplication.context)) {
                if (isFirstLogin) {
                    isFirstLogin = false
                    showFirstFilter()
                } else {
                    showSelectDialog()
                }
            } else {
                showFirstFilter()
                needLogin = true
            }
        }
    }


    private fun showSelectDialog() {
        var builder = AlertDialog.Builder(activity)
        builder.setItems(arrayOf("继续上次同行之旅", "开启新的同行之旅")) { dialog, which ->
            when (which) {
                0 -> {
                    // The isLast form of loadData, which sends pageNum 0.
                    loadData(false, true)
                }
                1 -> {
                    showFirstFilter()
                }
            }
        }.create().show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load uses the default filter fields (empty strings, zeros, type "1") and the
        // non-new list call.
        loadData(false)
    }

    /**
     * Clears isLast, so a refresh requests page 1 and a load-more requests adapter.page + 1.
     */
    private fun loadData(isMore: Boolean) {
        loadData(isMore, false)
    }

    private fun loadData(isMore: Boolean, isLast: Boolean) {

        // page 0 asks the server for the previous trip's results
        var pageNum = if (isMore) adapter.page + 1 else if (isLast) 0 else 1

        // Every filter field is sent on every request, including those still at their defaults.
        // Ints are sent as their decimal strings, so an unset age is sent as "0".
        var params = mutableMapOf<String, String>()
        params["latitude"] = LocationUtil.getInstance().getLat(MainApplication.context)
        params["longitude"] = LocationUtil.getInstance().getLon(MainApplication.context)
        params["startPlaceIdPath"] = startIds
        params["endPlace"] = endCity
        params["endPlaceIdPath"] = endIds
        params["startTime"] = startDate
        params["sex"] = sex.toString()
        params["minAge"] = minAge.toString()
        params["maxAge"] = maxAge.toString()
        params["type"] = type
        params["pageNum"] = pageNum.toString()
        // isNew only chooses the presenter call; the parameters are the same either way.
        if (isNew) {
            mPresenter.getNewTogetherList(params)
        } else {
            mPresenter.getTogetherList(params)
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a pending first-time filter while the fragment is already visible, where
        // onHiddenChanged would not fire.
        if (isFirstLogin) {
            isFirstLogin = false
            showFirstFilter()
        }
    }

    /**
     * Starts empty and is swapped for a new adapter on every non-append result. Its page value
     * drives the next load-more number.
     */
    private var adapter = HomeListAdapter(listOf(), this)

    /**
     * The filter fields below are written only in onActivityResult and read only in loadData.
     */
    private var startIds = ""

    private var endIds = ""

    private var endCity = ""

    private var startDate = ""

    private var sex = 0

    private var minAge = 0

    private var maxAge = 0

    /**
     * Type starts as "1" and is replaced by whatever either filter screen returns.
     */
    private var type = "1"

    override fun onClick(v: View?) {
        when (v) {
            getView()!!.findViewById<ImageView>(R.id.ivTitleRightBtn) -> {
                // Resolving the route gives its destination class, so a plain Intent can be
                // started for a result from this fragment.
                var route = ARouter.getInstance().build("/travel/together/filter")
                LogisticsCenter.completion(route)
                var intent = Intent(mContext, route.destination)
                // Pre-fills the filter screen from the server-reported filter, not from the local
                // fields that loadData sends.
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

    override fun showTogetherList(isMore: Boolean, filterHistory: TogetherBean.FilterBean, togetherList: List<TogetherBean.TogetherInfoBean>) {
        // Both animations are stopped, because the same callback answers refreshes and load-mores.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).finishRefresh()
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).finishLoadMore()
        getView()!!.findViewById<TextView>(R.id.tvTogetherEnd).visibility = View.GONE
        // Saves the server's filter for the next time the filter button is pressed.
        this.filterHistory = filterHistory
        if (isMore) {
            // An empty appended page marks the end. The end label is shown and load-more is turned
            // off until the next non-append result turns it back on.
            adapter.addDatas(togetherList)
            if (togetherList.isEmpty()) {
                getView()!!.findViewById<TextView>(R.id.tvTogetherEnd).visibility = View.VISIBLE
                getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).setEnableLoadMore(false)
            }
        } else {
            // A non-append result replaces the adapter rather than its data, so the page count
            // restarts with it. Load-more is enabled only if this page had items.
            adapter = HomeListAdapter(togetherList, this)
            getView()!!.findViewById<RecyclerView>(R.id.rvTogetherList).adapter = adapter
            getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).setEnableLoadMore(!togetherList.isEmpty())
        }
    }

    override fun showFirstFilter() {
        var route = ARouter.getInstance().build("/travel/together/filter")
        LogisticsCenter.completion(route)
        var intent = Intent(mContext, route.destination)
        // Marks the launch as the first-time filter. Its result arrives under REQUEST_ACT_TWO.
        intent.putExtra("isFirst", true);
        startActivityForResult(intent, CommonConstants.REQUEST_ACT_TWO)
    }

    /**
     * Stops both spinners so a failed request does not leave the refresh or load-more indicator
     * running, then shows the message.
     */
    override fun onError(error: String) {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).finishRefresh()
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlTogetherRefresh).finishLoadMore()
        ToastUtil.showShort(MainApplication.context, error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK leave every filter field and the list unchanged.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                CommonConstants.REQUEST_ACT_ONE -> {
                    // The regular filter replaces all eight fields, then reloads page 1 with the
                    // non-new call.
                    startIds = data!!.getStringExtra("extra_filter_start_city_id")!!
                    endCity = data.getStringExtra("extra_filter_end_city")
                    endIds = data.getStringExtra("extra_filter_end_city_id")
                    startDate = data.getStringExtra("extra_filter_start_date")
                    sex = data.getIntExtra("extra_filter_sex", 0)
                    minAge = data.getIntExtra("extra_filter_min_age", 0)
                    maxAge = data.getIntExtra("extra_filter_max_age", 0)
                    type = data.getStringExtra("extra_type")
                    isNew = false
                    loadData(false)
                }
                CommonConstants.REQUEST_ACT_TWO -> {
                    // The first-time filter replaces only destination, destination ids, date and
                    // type. Start ids, sex and the age range keep their earlier values, which are
                    // zeros and an empty string if never set.
                    endCity = data!!.getStringExtra("extra_filter_end_city")!!
                    endIds = data.getStringExtra("extra_filter_end_city_id")
                    startDate = data.getStringExtra("extra_filter_start_date")
                    type = data.getStringExtra("extra_type")
                    isNew = true
                    loadData(false)
                    // Login opens only after the first list request has been sent.
                    if (needLogin) {
                        ARouter.getInstance().build("/travel/login").navigation()
                        needLogin = false
                    }
                }
            }
        }
    }

    override fun onItemClick(togetherInfo: TogetherBean.TogetherInfoBean) {
        // Opens the user info screen for the tapped entry, passing the entry's id.
        ARouter.getInstance().build("/travel/user/info")
                .withString("extra_id", togetherInfo.id)
                .navigation()
    }
}
