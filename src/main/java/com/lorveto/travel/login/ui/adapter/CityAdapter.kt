/*
 * Shows the cities of one province in a list and lets the user pick one. Tapping a row reports
 * that city's id and name to the DomesticView. It then marks that city as the only checked one and
 * redraws all rows so the check icon moves to it.
 */
package com.lorveto.travel.login.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.login.bean.CityDataBean
import com.lorveto.travel.login.contract.DomesticContract

class CityAdapter(datas: List<CityDataBean.CityBean>, private val view: DomesticContract.DomesticView) : BaseRecycleAdapter<CityDataBean.CityBean>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val city = getItemData(position)
        holder.setText(R.id.tvDomestic, city.name)
        holder.setOnClickListener(R.id.tvDomestic, View.OnClickListener {
            view.showAddress(city.id, city.name)
            // Compares by id, so the tapped city becomes checked and every other one is cleared;
            // cities sharing an id would all end up checked.
            datas.forEach { it.isChecked = city.id == it.id }
            notifyDataSetChanged()
        })
        val domestic = holder.getView(R.id.tvDomestic) as TextView
        // Both branches run on every bind because recycled row views keep the icon from the row
        // they showed before.
        if (city.isChecked) {
            domestic.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
        } else {
            domestic.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

    }
}
