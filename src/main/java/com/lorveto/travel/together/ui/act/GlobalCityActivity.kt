/*
 * Lets the user pick a departure or arrival place, either from a domestic tree (province, city,
 * scenic spot) or from a foreign tree (continent, country, city, scenic spot), and returns it to
 * the caller. The presenter's getCities result arrives in showDatas, which fills both root lists.
 * Each show method then swaps the adapter of the single RecyclerView and pushes a level digit onto
 * sort. The back label pops levels by rebuilding the previous list from the temp fields.
 * showAddress records the current choice, and back() returns ids, name, scenic and type through
 * setResult only once a name is set.
 */
package com.lorveto.travel.together.ui.act

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.login.ui.divider.RVTopHoriDivider
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.contract.GlobalContract
import com.lorveto.travel.together.presenter.GlobalPresenter
import com.lorveto.travel.together.ui.adapter.CityAdapter
import com.lorveto.travel.together.ui.adapter.ContinentAdapter
import com.lorveto.travel.together.ui.adapter.CountryAdapter
import com.lorveto.travel.together.ui.adapter.ProvinceAdapter
import com.lorveto.travel.together.ui.adapter.ScenicAdapter
import com.lorveto.travel.utils.ToastUtil

@Route(path = "/travel/global/city")
class GlobalCityActivity : MVPBaseKtActivity<GlobalContract.GlobalView, GlobalContract.GlobalPresenter>(), GlobalContract.GlobalView {
    //是什么人进入了选择城市页面
    @Autowired(name = "extra_from")
    @JvmField
    var from = CommonConstants.FROM_END_CITY
    /**
     * Foreign root list, rebuilt by showDatas with a leading "不限" entry of empty id; it is shown
     * only after the foreign tab is selected.
     */
    private val continentList: MutableList<GlobalBean.ContinentBean> = mutableListOf()
    /**
     * Domestic root list, also prefixed with "不限"; it is the first list displayed after loading.
     */
    private val provinceList: MutableList<GlobalBean.ProvinceBean> = mutableListOf()
    /**
     * Current selection, set by showAddress or by the search result and cleared on a tab change;
     * back() returns nothing while name is blank.
     */
    private var ids = ""
    private var name = ""
    private var scenic = ""
    /**
     * Returned as extra_type: "1" while the domestic tab is active, "2" for the foreign tab.
     */
    private var type = "1"
    /**
     * Built during activity construction, so it posts to the main looper and the delayed getCities
     * call in loadData runs there.
     */
    private val handler = Handler()
    //用来判断显示的是哪个级别的列表，可能会出现模拟二级联动的情况
    //1.表示显示五大洲列表           2.表示显示国家列表         3.表示显示国内的省份列表
    //4.表示显示城市列表             5.表示显示景区列表
    private var sort = ""
    /**
     * Path id and name last passed to a show method; the back handler trims their last segment
     * before redisplaying the parent level.
     */
    private var tempPreId = ""
    private var tempPreName = ""
    /**
     * Copies of the last country and city lists shown, kept for the back handler. showScenicList
     * leaves tempCityList untouched, so it still holds the cities when leaving the scenic level.
     */
    private var tempCountryList = mutableListOf<GlobalBean.CountryBean>()
    private var tempCityList = mutableListOf<GlobalBean.CityBean>()

    override fun createPresenter(): GlobalContract.GlobalPresenter = GlobalPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, which reads from to choose the title and hint.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_global_city)
        initView()
        loadData()
    }

    private fun initView() {
        // Any from value other than FROM_END_CITY is treated as choosing the departure place.
        if (CommonConstants.FROM_END_CITY == from) {
            //表示选择人的目标地
            findViewById<TextView>(R.id.tvTitleCenterTxt).text = "选择到达地"
            findViewById<TextView>(R.id.tvCitySearch).hint = "请输入到达地"
        } else {
            //表示选择人的所在地
            findViewById<TextView>(R.id.tvTitleCenterTxt).text = "选择出发地"
            findViewById<TextView>(R.id.tvCitySearch).hint = "请输入出发地"
        }
        setLeftText("取消", View.OnClickListener {
            finish()
        })
        // A result is set only through back(); cancel finishes without one.
        setRightText("完成", View.OnClickListener {
            back()
        })
        findViewById<TabLayout>(R.id.tlCityTab).addTab(findViewById<TabLayout>(R.id.tlCityTab).newTab().setText("国内"))
        findViewById<TabLayout>(R.id.tlCityTab).addTab(findViewById<TabLayout>(R.id.tlCityTab).newTab().setText("国外"))
        findViewById<TabLayout>(R.id.tlCityTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Clearing every checked flag in the tree means no highlight from the other tab shows.
            // The place chosen in the other tab is dropped too, so it is not returned as this type.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                showProgressDialog()
                ids = ""
                name = ""
                scenic = ""
                if ("国内" == tab?.text) {
                    type = "1"
                    provinceList.forEach {
                        it.checked = false
                        it.cityList.forEach {
                            it.checked = false
                            it.scenicList.forEach { it.checked = false }
                        }
                    }
                    showProvince(provinceList)
                } else {
                    type = "2"
                    continentList.forEach {
                        it.checked = false
                        it.countriesList.forEach {
                            it.checked = false
                            it.citiesList.forEach {
                                it.checked = false
                                it.scenicList.forEach { it.checked = false }
                            }
                        }
                    }
                    showContinent(continentList)
                }
                closeProgressDialog()
            }
        })
        // Search requires login; its pick comes back in onActivityResult under REQUEST_ACT_ONE.
        findViewById<TextView>(R.id.tvCitySearch).setOnClickListener {
            if (UserCenter.instance.isLogin(this)) {
                ARouter.getInstance().build("/travel/search/city").navigation(this, CommonConstants.REQUEST_ACT_ONE)
            } else {
                ARouter.getInstance().build("/travel/login").navigation()
            }

        }
        findViewById<TextView>(R.id.tvDomesticBack).setOnClickListener {
            showProgressDialog()
            // Pops one level by the last digit of sort. On the foreign path "1245" (scenic) loses
            // "45" to become "12", then showCities appends "4" to give "124". "124" loses "24" to
            // become "1", and showCountries restores "12". "12" loses "2" to become "1". On the
            // domestic path "345" becomes "34" and "34" becomes "3". At "1" or "3" nothing
            // changes.
            if (sort.endsWith("2")) {
                //表示现在显示国家列表
                //准备显示五大洲列表
                sort = sort.replace("2", "")
                continentList.forEach {
                    it.checked = false
                    it.countriesList.forEach {
                        it.checked = false
                        it.citiesList.forEach {
                            it.checked = false
                            it.scenicList.forEach { it.checked = false }
                        }
                    }
                }
                showContinent(continentList)
                findViewById<TextView>(R.id.tvDomesticBack).text = "全部"
            } else if (sort.endsWith("4")) {
                //表示现在显示城市列表：1.省份下面的城市列表 2.国家下面的城市列表
                if (sort.endsWith("34")) {
                    //准备显示省份列表
                    sort = sort.replace("4", "")
                    provinceList.forEach {
                        it.checked = false
                        it.cityList.forEach {
                            it.checked = false
                            it.scenicList.forEach { it.checked = false }
                        }
                    }
                    showProvince(provinceList)
                    findViewById<TextView>(R.id.tvDomesticBack).text = "全部"
                } else {
                    //准备显示上一级的国家列表
                    sort = sort.replace("24", "")
                    // showCountries clears tempCountryList before refilling it from its argument,
                    // so passing tempCountryList itself would empty it; a separate copy avoids
                    // that.
                    val countryList = mutableListOf<GlobalBean.CountryBean>()
                    countryList.addAll(tempCountryList)
                    countryList.forEach {
                        it.checked = false
                        it.citiesList.forEach {
                            it.checked = false
                            it.scenicList.forEach { it.checked = false }
                        }
                    }
                    // Removes the last id and name so the path handed to showCountries has one
                    // segment fewer than the one saved at the city level.
                    subIdEnd()
                    subNameEnd()
                    showCountries(tempPreId, tempPreName, countryList)
                    findViewById<TextView>(R.id.tvDomesticBack).text = "返回上一级"
                }
            } else if (sort.endsWith("5")) {
                //表示现在显示上一级城市下面的景区列表
                sort = sort.replace("45", "")
                // Same copy reason as for countries: showCities clears tempCityList before
                // refilling it.
                val cityList = mutableListOf<GlobalBean.CityBean>()
                cityList.addAll(tempCityList)
                cityList.forEach {
                    it.checked = false
                    it.scenicList.forEach { it.checked = false }
                }
                subIdEnd()
                subNameEnd()
                showCities(tempPreId, tempPreName, cityList)
                findViewById<TextView>(R.id.tvDomesticBack).text = "返回上一级"
            }
            closeProgressDialog()
        }
        findViewById<RecyclerView>(R.id.rvDomesticList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvDomesticList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvDomesticList).addItemDecoration(RVTopHoriDivider(this))
    }

    //删除标识符串其中的一个标识符,删除的是最后一个
    private fun subIdEnd() {
        var sub = ""
        val split = tempPreId.split(',')// "id1,id2,id3"
        for (i in 0 until split.size - 1) {
            sub = sub + split[i] + ","//"id1,"+"id2,"
        }
        //去掉后面的","
        sub = sub.substring(0, sub.length - 1)
        //tempId = "id1,id2"
        tempPreId = sub
    }

    //删除名称串其中的一个名称,删除的是最后一个
    //name = "name1  name2  name3"
    private fun subNameEnd() {
        var sub = ""
        val split = tempPreName.split("  ")// "name1  name2  name3"
        for (i in 0 until split.size - 1) {
            sub = sub + split[i] + "  "//"name1  "+"name2  "
        }
        //去掉最后的两个空格
        sub = sub.substring(0, sub.length - 2)
        tempPreName = sub
    }

    private fun back() {
        // With nothing picked, the 完成 button does nothing.
        if (name.isNotBlank()) {
            val intent = Intent()
            intent.putExtra("extra_id", ids)
            intent.putExtra("extra_city", name)
            intent.putExtra("extra_content", scenic)
            intent.putExtra("extra_type", type)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun loadData() {
        showProgressDialog()
        // The request runs on the main looper at least 100 ms later, after onCreate has returned;
        // showDatas or onError closes the progress dialog.
        handler.postDelayed({ mPresenter.getCities() }, 100)
    }

    override fun showDatas(globalContent: GlobalBean.GlobalContentBean) {
        closeProgressDialog()
        // Both root lists are cleared first, so a repeated result replaces rather than appends;
        // index 0 of each is a "不限" entry with an empty id.
        provinceList.clear()
        provinceList.add(GlobalBean.ProvinceBean("", "不限"))
        provinceList.addAll(globalContent.chinaScenicBean.provinceList)
        // Only provinces are displayed, matching 国内 being the first tab added.
        showProvince(provinceList)
        continentList.clear()
        continentList.add(GlobalBean.ContinentBean("", "不限"))
        continentList.addAll(globalContent.countryList)
    }

    override fun showContinent(continentList: MutableList<GlobalBean.ContinentBean>) {
        // Root levels reset sort to a single digit, "1" for continents and "3" for provinces; the
        // deeper show methods append to it.
        sort = "1"
        findViewById<RecyclerView>(R.id.rvDomesticList).adapter = ContinentAdapter(this, continentList)
    }

    override fun showProvince(provinceList: MutableList<GlobalBean.ProvinceBean>) {
        sort = "3"
        findViewById<RecyclerView>(R.id.rvDomesticList).adapter = ProvinceAdapter(this, provinceList)
    }

    override fun showCountries(preId: String, preName: String, countryList: MutableList<GlobalBean.CountryBean>) {
        // Also called when going back from cities, after the back handler has already removed
        // "24", so sort ends as "12" again.
        sort += "2"
        this.tempPreId = preId
        this.tempPreName = preName
        tempCountryList.clear()
        tempCountryList.addAll(countryList)
        findViewById<TextView>(R.id.tvDomesticBack).text = "返回上一级"
        // "不限" is inserted only when it is not already first, so redisplaying a list that starts
        // with it adds no duplicate. tempCountryList is filled before the insert, and the caller's
        // list is changed in place.
        if (countryList.isNotEmpty()) {
            if (countryList[0].name != "不限")
                countryList.add(0, GlobalBean.CountryBean("", "不限"))
        }
        findViewById<RecyclerView>(R.id.rvDomesticList).adapter = CountryAdapter(this, preId, preName, countryList)
    }

    override fun showCities(preId: String, preName: String, cityList: MutableList<GlobalBean.CityBean>) {
        // Gives "34" on the domestic path or "124" on the foreign one; the temp copy is taken
        // before "不限" is inserted, as with countries.
        sort += "4"
        this.tempPreId = preId
        this.tempPreName = preName
        tempCityList.clear()
        tempCityList.addAll(cityList)
        findViewById<TextView>(R.id.tvDomesticBack).text = "返回上一级"
        if (cityList.isNotEmpty()) {
            if (cityList[0].name != "不限")
                cityList.add(0, GlobalBean.CityBean("", "不限"))
        }
        findViewById<RecyclerView>(R.id.rvDomesticList).adapter = CityAdapter(this, preId, preName, cityList)
    }

    override fun showScenicList(preId: String, preName: String, scenicList: MutableList<GlobalBean.ScenicBean>) {
        // This is the deepest level, so no temp list is kept; the back handler rebuilds only the
        // city list above it.
        sort += "5"
        this.tempPreId = preId
        this.tempPreName = preName
        findViewById<TextView>(R.id.tvDomesticBack).text = "返回上一级"
        if (scenicList.isNotEmpty()) {
            if (scenicList[0].name != "不限")
                scenicList.add(0, GlobalBean.ScenicBean("", "不限"))
        }
        findViewById<RecyclerView>(R.id.rvDomesticList).adapter = ScenicAdapter(this, preId, preName, scenicList)
    }

    override fun showAddress(ids: String, name: String, scenic: String) {
        // Only records the choice; nothing is returned until 完成 calls back().
        this.ids = ids
        this.name = name
        //使用"  "表示层级关系
        this.scenic = scenic
    }

    override fun onError(error: String) {
        closeProgressDialog()
        ToastUtil.showShort(this, error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                CommonConstants.REQUEST_ACT_ONE -> {
                    // Request code 1 matches the search page opened from tvCitySearch. A missing
                    // extra throws; the search picks no scenic spot, so an earlier one is cleared.
                    ids = data?.getStringExtra("extra_id") ?: throw  NullPointerException()
                    name = data?.getStringExtra("extra_city") ?: throw  NullPointerException()
                    type = data?.getStringExtra("extra_type") ?: throw  NullPointerException()
                    scenic = ""
                    back()
                }
                else -> {
                }
            }
        }
    }
}
