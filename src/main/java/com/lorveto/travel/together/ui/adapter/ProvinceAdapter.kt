/*
 * Shows the list of provinces, where each row either selects that province or opens its cities. A
 * province with no cities shows a check mark when selected and reports its own id and name as the
 * address. A province with cities shows the ic_person_nav icon and passes them to showCities. No
 * prefix is added, because the path starts here.
 */
package com.lorveto.travel.together.ui.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.contract.GlobalContract

class ProvinceAdapter(val view: GlobalContract.GlobalView, datas: MutableList<GlobalBean.ProvinceBean>) : BaseRecycleAdapter<GlobalBean.ProvinceBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val tempData = getItemData(position)
        holder.setText(R.id.tvDomestic, tempData.name)
        val tempView = holder.getView<TextView>(R.id.tvDomestic)
        if (tempData.cityList.isEmpty()) {
            if (tempData.checked) {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
            } else {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            holder.setOnClickListener(R.id.tvDomestic, {
                // The bare id and name form the whole address, with an empty scenic part.
                view.showAddress(tempData.id, tempData.name, "")

                // Checks only rows whose id matches the tapped one, clearing any earlier choice.
                // notifyDataSetChanged then redraws every row's icon.
                for (bean in datas) {
                    bean.checked = tempData.id == bean.id
                }
                notifyDataSetChanged()
            })
        } else {
            tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_nav, 0)
            holder.setOnClickListener(R.id.tvDomestic, {
                // The province's own id and name go along with its cities as the start of the
                // path.
                view.showCities(tempData.id, tempData.name, tempData.cityList)
            })
        }
    }
}
