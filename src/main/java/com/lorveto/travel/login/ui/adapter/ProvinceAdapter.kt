/*
 * Shows province names in the same row layout as the city list. Tapping a row hands the province's
 * id, name and its city list to the DomesticView, which can then show that province's cities.
 */
package com.lorveto.travel.login.ui.adapter

import android.view.View
import android.view.ViewGroup

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.login.bean.CityDataBean
import com.lorveto.travel.login.contract.DomesticContract

class ProvinceAdapter(datas: List<CityDataBean.ProvinceBean>, private val view: DomesticContract.DomesticView) : BaseRecycleAdapter<CityDataBean.ProvinceBean>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val province = getItemData(position)
        holder.setText(R.id.tvDomestic, province.name)
        // No selection flag is kept and no redraw is requested, since tapping a province changes
        // nothing in this list.
        holder.setOnClickListener(R.id.tvDomestic, View.OnClickListener {
            view.showCityList(province.id, province.name, province.cityList)
        })
    }
}
