/*
 * Binds a two-level job picker. At level one, a tap asks the SelectJobView to show the second
 * level for that entry. At level two, a tap reports the chosen path and moves the check mark to
 * the tapped row.
 */
package com.lorveto.travel.person.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.person.bean.JobBean
import com.lorveto.travel.person.contract.SelectJobContract

/**
 * MINE-职业
 */
class JobInfoAdapter(private val isLevelOne: Boolean, private val parentName: String, val view: SelectJobContract.SelectJobView, datas: List<JobBean.JobInfoBean>) : BaseRecycleAdapter<JobBean.JobInfoBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_job_info)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val infoBean = getItemData(position)

        val tvName: TextView = holder.getView(R.id.tvJobInfoName)
        tvName.text = infoBean.name
        // Level-one rows never show a check icon; level-two rows show ic_city_checked on the right
        // only while isChecked is set.
        if (isLevelOne) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            if (infoBean.isChecked) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_city_checked, 0)
            } else {
                tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLevelOne) {
                    view.showLevelTwo(infoBean.id, infoBean.name)
                } else {
                    // When the child name equals the parent name, only the parent is reported;
                    // otherwise both are joined by two spaces, e.g. parent "A" and child "B" give
                    // "A  B".
                    var paraName = if (parentName == infoBean.name) parentName else "$parentName  ${infoBean.name}"
                    view.showSelectEnd(paraName)

                    // Checks every row whose id matches and clears all others, then rebinds the
                    // whole list so the icons are redrawn.
                    datas.forEach {
                        it.isChecked = it.id == infoBean.id
                    }
                    notifyDataSetChanged()
                }
            }
        })
    }

}
