/*
 * Shows the scenic spots under one chosen place, and every row is a selectable leaf with no deeper
 * level. Tapping a row reports the address, marks that row checked and clears every other row.
 * Unlike the other levels, the scenic name is reported separately as the third argument.
 */
package com.lorveto.travel.together.ui.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.contract.GlobalContract

class ScenicAdapter(val view: GlobalContract.GlobalView, private val preId: String, private val preName: String, datas: MutableList<GlobalBean.ScenicBean>) : BaseRecycleAdapter<GlobalBean.ScenicBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_domestic)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val tempData = getItemData(position)
        holder.setText(R.id.tvDomestic, tempData.name)
        val tempView = holder.getView<TextView>(R.id.tvDomestic)
        // A scenic row never opens a sub-list, so it only ever shows a check mark or no icon.
        if (tempData.checked) {
            tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
        } else {
            tempView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        holder.setOnClickListener(R.id.tvDomestic, {
            // The id gets this spot's id after a comma, so "3,17" and "9" give "3,17,9". preName
            // is passed unchanged, and the spot's own name goes in the third argument.
            view.showAddress("$preId,${tempData.id}", preName, tempData.name)
            // Checks only rows with the tapped id and clears the others. notifyDataSetChanged then
            // rebinds every row.
            for (bean in datas) {
                bean.checked = tempData.id == bean.id
            }
            notifyDataSetChanged()
        })
    }
}
