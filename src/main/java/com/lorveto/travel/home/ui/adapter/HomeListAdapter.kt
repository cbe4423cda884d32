/*
 * Binds each companion entry into an item_home card for the home grid and forwards card taps to
 * the OnPersonItemClick supplied by the owner. Each bind fills avatar, nickname, labelled start
 * time, labelled destination and age, then attaches a click listener to the card.
 */
package com.lorveto.travel.home.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.home.listener.OnPersonItemClick
import com.lorveto.travel.together.bean.TogetherBean

/**
 * Describe 首页列表适配器
 */

class HomeListAdapter(datas: List<TogetherBean.TogetherInfoBean>, val listener: OnPersonItemClick) : BaseRecycleAdapter<TogetherBean.TogetherInfoBean>(datas) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_home)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val data = getItemData(position)
        (holder.getView(R.id.sdvHomeItemPhoto) as SimpleDraweeView).setImageURI(data.avatarUrl)
        holder.setText(R.id.tvHomeItemName, data.nickName)
        holder.setText(R.id.tvHomeItemDate, "出发时间：${data.startTime}")
        holder.setText(R.id.tvHomeItemPlace, "TA想去：${data.endPlace}")
        holder.setText(R.id.tvHomeItemAge, data.age.toString())
        val ageView = holder.getView(R.id.tvHomeItemAge) as TextView
        // The age badge's selected state is true only when sex equals 1, so a selector in the
        // layout can style it; every other value leaves it unselected.
        ageView.isSelected = data.sex == 1
        // The listener captures this bind's data object, so a tap reports the entry shown at bind
        // time.
        holder.setOnClickListener(R.id.cvHomeItemLayout, object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener.onItemClick(data)
            }
        })
    }
}
