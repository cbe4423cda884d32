/*
 * Shows the countries of one continent, where each row either selects that country or opens its
 * cities. Ids are joined to preId with a comma, and names are joined to preName with two spaces. A
 * country with no cities is checkable and reports the address on tap. A country with cities shows
 * the ic_person_nav icon and hands its cities to showCities.
 */
package com.lorveto.travel.together.ui.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.contract.GlobalContract

class CountryAdapter(val view: GlobalContract.GlobalView, private val preId: String, private val preName: String, data: MutableList<GlobalBean.CountryBean>) : BaseRecycleAdapter<GlobalBean.CountryBean>(data) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val tempData = getItemData(position)
        holder.setText(R.id.tvDomestic, tempData.name)
        val tempView = holder.getView<TextView>(R.id.tvDomestic)
        if (tempData.citiesList.isEmpty()) {
            if (tempData.checked) {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
            } else {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            holder.setOnClickListener(R.id.tvDomestic, {
                // With preId "3", preName "Asia", id "17" and name "Japan", this reports "3,17"
                // and "Asia  Japan", with an empty scenic part.
                view.showAddress("$preId,${tempData.id}", "$preName  ${tempData.name}", "")

                // Checks only rows whose id equals the tapped one and clears every other row.
                // notifyDataSetChanged then rebinds the list so the icons match.
                for (bean in datas) {
                    bean.checked = tempData.id == bean.id
                }
                notifyDataSetChanged()
            })
        } else {
            tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_nav, 0)
            holder.setOnClickListener(R.id.tvDomestic, {
                // The same joined id and name are passed on, so the next level can extend the
                // path.
                view.showCities("$preId,${tempData.id}", "$preName  ${tempData.name}", tempData.citiesList)
            })
        }
    }
}
