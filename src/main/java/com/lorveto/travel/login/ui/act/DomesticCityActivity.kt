/*
 * Lets the user pick a province and then one of its cities in a single RecyclerView, then returns
 * the choice to the caller as an activity result. onCreate injects the route extra and asks the
 * presenter for data. The presenter's callbacks drive the list: showCities shows provinces,
 * showCityList switches to a province's cities and showAddress records the chosen city, all
 * updating the shared province, city and ids fields. The back control clears that selection and
 * reshows the cached provinces. "完成" returns province, city and ids.
 */
package com.lorveto.travel.login.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.login.bean.CityDataBean
import com.lorveto.travel.login.contract.DomesticContract
import com.lorveto.travel.login.presenter.DomesticPresenter
import com.lorveto.travel.login.ui.adapter.CityAdapter
import com.lorveto.travel.login.ui.adapter.ProvinceAdapter
import com.lorveto.travel.login.ui.divider.RVTopHoriDivider
import com.lorveto.travel.utils.ToastUtil

import kotlinx.android.synthetic.main.act_domestic_city.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/domestic/city")
class DomesticCityActivity : MVPBaseKtActivity<DomesticContract.DomesticView, DomesticContract.DomesticPresenter>(), DomesticContract.DomesticView {

    // @JvmField exposes a plain field, which the generated injector assigns directly. initView
    // compares it with CommonConstants.FROM_START_CITY to pick the title.
    @JvmField
    @Autowired(name = "extra_from")
    var from = 0

    // Holds the province id, then "provinceId,cityId" once a city is chosen. For example, province
    // "11" and then city "1101" give "11,1101".
    private var ids: String = ""
    private var province: String = ""
    private var city: String = ""
    // Cached provinces, so the back control can reshow them without reloading.
    private var tempProvinceList: MutableList<CityDataBean.ProvinceBean> = mutableListOf()

    override fun createPresenter(): DomesticContract.DomesticPresenter = DomesticPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, or the title check would see the default 0.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_domestic_city)

        initView()
        loadData()
    }

    private fun initView() {
        if (CommonConstants.FROM_START_CITY == from) {
            tvTitleCenterTxt.text = "来自"
        } else {
            tvTitleCenterTxt.text = "所在地"
        }
        setLeftText("取消", View.OnClickListener {
            finish()
        })
        setRightText("完成", View.OnClickListener {
            // Taps do nothing until both a province and a city have been chosen.
            if (!province.isBlank() && !city.isBlank()) {
                val intent = Intent()
                intent.putExtra("province", province)
                intent.putExtra("city", city)
                intent.putExtra("ids", ids)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        rvDomesticList.setHasFixedSize(true)
        rvDomesticList.layoutManager = LinearLayoutManager(this)
        rvDomesticList.addItemDecoration(RVTopHoriDivider(this))
        tvDomesticBack.setOnClickListener {
            // The text changes away from "全部" only in showCityList, so the reset runs only while
            // cities are shown.
            if ("全部" != tvDomesticBack.text) {
                tvDomesticBack.text = "全部"
                province = ""
                city = ""
                ids = ""
                // Clears the checked flags on every province and city, so the redrawn list shows
                // nothing selected.
                tempProvinceList.forEach {
                    it.isChecked = false
                    it.cityList.forEach {
                        it.isChecked = false
                    }
                }
                showCities(tempProvinceList)
            }
        }
    }

    private fun loadData() {
        showProgressDialog()
        mPresenter.getCities()
    }

    override fun showCities(provinceList: List<CityDataBean.ProvinceBean>) {
        closeProgressDialog()
        rvDomesticList.adapter = ProvinceAdapter(provinceList, this)
        // A new list is built before addAll because the back control passes tempProvinceList
        // itself as provinceList, and clearing it in place would empty the argument.
        tempProvinceList = mutableListOf()
        tempProvinceList.addAll(provinceList)
    }

    override fun showCityList(provinceId: String, province: String, cityList: List<CityDataBean.CityBean>) {
        this.province = province
        ids = provinceId
        tvDomesticBack.text = "返回上一级"
        rvDomesticList.adapter = CityAdapter(cityList, this)
    }

    // Called when a city is picked.
    override fun showAddress(cityId: String, city: String) {
        this.city = city
        // substringBefore drops any city chosen earlier. "11,1101" followed by city "1102" becomes
        // "11,1102". Without a comma the whole string is kept.
        ids = "${ids.substringBefore(',')},$cityId"
    }

    override fun onError(error: String) {
        closeProgressDialog()
        ToastUtil.showShort(this, error)
    }
}
