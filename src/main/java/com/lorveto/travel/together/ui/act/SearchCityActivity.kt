/*
 * Lets the user type a place name, search for it and return the chosen result to the screen that
 * started this one. Pressing the keyboard's search key opens a progress dialog and passes the
 * trimmed text to the presenter under the key "name". showCityList or onError then closes that
 * dialog and either lists the results or shows a toast. Tapping a listed result calls
 * showSelectCity, which puts the choice into a RESULT_OK intent and finishes the activity.
 */
package com.lorveto.travel.together.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.together.bean.SearchCityBean
import com.lorveto.travel.together.contract.SearchCityContract
import com.lorveto.travel.together.presenter.SearchCityPresenter
import com.lorveto.travel.together.ui.adapter.SearchCityAdapter
import com.lorveto.travel.utils.ToastUtil
import kotlinx.android.synthetic.main.act_search_city.*

@Route(path = "/travel/search/city")
class SearchCityActivity : MVPBaseKtActivity<SearchCityContract.SearchCityView, SearchCityContract.SearchCityPresenter>(), SearchCityContract.SearchCityView {

    override fun createPresenter(): SearchCityContract.SearchCityPresenter {
        return SearchCityPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search_city)
        initView()
    }

    private fun initView() {
        hideTitle()
        tvSearchCityCancel.setOnClickListener { finish() }
        // Fixed size tells the RecyclerView that item changes never resize it, so it can skip a
        // full layout pass.
        rvSearchCityList.setHasFixedSize(true)
        rvSearchCityList.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh and load-more are both switched off because each search replaces the
        // whole list in one step.
        srlSearchCityFresh.setEnableRefresh(false)
        srlSearchCityFresh.setEnableLoadMore(false)
        // Returning true consumes the search action even when the input is blank, so a blank key
        // sends no request and opens no dialog. Returning false for any other action leaves it to
        // the default editor handling.
        etSearchCityInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    var key = etSearchCityInput.text.toString().trim()
                    if (key.isNotBlank()) {
                        val map = mutableMapOf<String, String>()
                        map["name"] = key
                        showProgressDialog()
                        mPresenter.searchCity(map)
                    }
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun showCityList(cityList: List<SearchCityBean.CityInfoBean>) {
        closeProgressDialog()
        // A new adapter is built for every result, replacing the earlier list. The activity is
        // passed in as the view, so row taps reach showSelectCity.
        rvSearchCityList.adapter = SearchCityAdapter(this, cityList)
    }

    override fun onError(error: String) {
        closeProgressDialog()
        ToastUtil.showShort(this, error)
    }

    override fun showSelectCity(id: String, city: String, scenic: String, type: String) {
        val intent = Intent()
        intent.putExtra("extra_id", id)
        // City and scenic name are joined by two spaces, so "A" and "B" give "A  B". An empty
        // scenic name leaves trailing spaces.
        intent.putExtra("extra_city", "$city  $scenic")
        intent.putExtra("extra_type", type)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
