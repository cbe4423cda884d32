/*
 * Shows the results of a city search, one row per result. Tapping a row sends the city id, the
 * province and city, the scenic name and the type to the view's showSelectCity.
 */
package com.lorveto.travel.together.ui.adapter

import android.view.ViewGroup

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.together.bean.SearchCityBean
import com.lorveto.travel.together.contract.SearchCityContract

class SearchCityAdapter(private val view: SearchCityContract.SearchCityView, datas: List<SearchCityBean.CityInfoBean>) : BaseRecycleAdapter<SearchCityBean.CityInfoBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_search_city)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val tempData = getItemData(position)
        val city = tempData.city
        // A blank name shows the city alone. Otherwise the name follows after two spaces, so "A"
        // and "B" give "A  B".
        holder.setText(R.id.tvSearchCityResult, if (tempData.name.isNotBlank()) "$city  ${tempData.name}" else city)
        holder.setOnClickListener(R.id.tvSearchCityResult, {
            // The second argument is the province and city joined by two spaces. showSelectCity
            // then appends the scenic name after two more spaces.
            view.showSelectCity(tempData.cityId, "${tempData.province}  $city", tempData.name, tempData.type)
        })
    }
}
