/*
 * Shows one list of cities, where each row either selects that city or opens its scenic spots. The
 * id and name of every row are prefixed with the preId and preName that are passed in. A city with
 * no scenic spots shows a check mark when selected and reports the address on tap. A city with
 * scenic spots shows the ic_person_nav icon and hands its spots to showScenicList.
 */
package com.lorveto.travel.together.ui.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.contract.GlobalContract

class CityAdapter(val view: GlobalContract.GlobalView, private val preId: String, private val preName: String, datas: MutableList<GlobalBean.CityBean>) : BaseRecycleAdapter<GlobalBean.CityBean>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val tempData = getItemData(position)
        holder.setText(R.id.tvDomestic, tempData.name)
        val tempView = holder.getView<TextView>(R.id.tvDomestic)
        // Only a city with no scenic spots can be checked. A row with spots always gets the nav
        // icon instead.
        if (tempData.scenicList.isEmpty()) {
            if (tempData.checked) {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
            } else {
                tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            holder.setOnClickListener(R.id.tvDomestic, {
                // The id path adds this city's id after a comma, so preId "3,17" and id "5" give
                // "3,17,5". The name path adds this city's name after two spaces. The third
                // argument is empty because no scenic spot was picked.
                view.showAddress("$preId,${tempData.id}", "$preName  ${tempData.name}", "")

                // Checks only rows whose id equals the tapped one and clears every other row.
                // notifyDataSetChanged then rebinds all rows, so the earlier check mark
                // disappears.
                for (bean in datas) {
                    bean.checked = tempData.id == bean.id
                }
                notifyDataSetChanged()
            })
        } else {
            tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_person_nav, 0)
            holder.setOnClickListener(R.id.tvDomestic, {
                view.showScenicList("$preId,${tempData.id}", "$preName  ${tempData.name}", tempData.scenicList)
            })
        }
    }
}
