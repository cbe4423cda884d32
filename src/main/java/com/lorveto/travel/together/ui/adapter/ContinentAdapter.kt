/*
 * Shows the list of continents, where each row either selects that continent or opens its
 * countries. A continent with no countries shows a check mark when selected and reports its own id
 * and name as the address. A continent with countries shows the ic_person_nav icon and passes them
 * to showCountries. Unlike the lower levels, no prefix is added, because this is the top of the
 * path.
 */
package com.lorveto.travel.together.ui.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.contract.GlobalContract

class ContinentAdapter(val view: GlobalContract.GlobalView, data: MutableList<GlobalBean.ContinentBean>) : BaseRecycleAdapter<GlobalBean.ContinentBean>(data) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val tempData = getItemData(position)
        holder.setText(R.id.tvDomestic, tempData.name)
        val tempView = holder.getView<TextView>(R.id.tvDomestic)
        if (tempData.countriesList.isEmpty()) {
            if (tempData.checked) {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
            } else {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            holder.setOnClickListener(R.id.tvDomestic, {
                // The bare id and name start the address path, and the scenic part is empty.
                view.showAddress(tempData.id, tempData.name, "")

                // Checks only rows whose id matches the tapped one, so an earlier choice is
                // cleared. notifyDataSetChanged then redraws the icons on every row.
                for (bean in datas) {
                    bean.checked = tempData.id == bean.id
                }
                notifyDataSetChanged()
            })
        } else {
            tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_nav, 0)
            holder.setOnClickListener(R.id.tvDomestic, {
                // The continent's id and name go on as the start of the path that the next level
                // extends.
                view.showCountries(tempData.id, tempData.name, tempData.countriesList)
            })
        }
    }
}
