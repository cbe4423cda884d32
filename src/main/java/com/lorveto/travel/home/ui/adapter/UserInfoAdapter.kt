/*
 * Shows a user's photos in item_edit_info cells, cropping each image to fill its cell and hiding
 * the tvEditInfoSet label. Tapping any cell gives the listener every photo URL plus the tapped
 * index, so a viewer can open on that photo.
 */
package com.lorveto.travel.home.ui.adapter

import android.view.View
import android.view.ViewGroup

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.home.listener.OnPictureClickListener
import com.lorveto.travel.person.bean.PersonBean

import java.util.ArrayList

/**
 * Describe 用户详情的图片列表
 */

class UserInfoAdapter(datas: List<PersonBean.PhotoInfoBean>, val listener: OnPictureClickListener) : BaseRecycleAdapter<PersonBean.PhotoInfoBean>(datas) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_edit_info)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val data = getItemData(position)
        val sd = holder.getView(R.id.sdvEditInfoImg) as SimpleDraweeView
        sd.setImageURI(data.url)
        sd.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)

        holder.setVisible(R.id.tvEditInfoSet,View.GONE)
        holder.setOnClickListener(R.id.rlEditInfoLayout, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // URLs are collected when the tap happens, from the adapter's datas, so they match
                // the list at that moment.
                val urls = ArrayList<String>()
                for(photo in datas){
                    urls.add(photo.url)
                }
                // The index is the one captured at bind time. For example, tapping the third cell
                // passes 2 along with all URLs in list order.
                listener.onPictureClick(urls, position)
            }
        })
    }
}
