/*
 * Binds the profile-photo list, where an entry whose url is the literal "add" is drawn as an add
 * tile instead of a photo. Each bind takes one of two branches, sets the image, scale type and
 * label, and puts click handlers on the row layout that report back to the OnPhotoClickListener
 * given to the constructor.
 */
package com.lorveto.travel.person.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.listener.OnPhotoClickListener

/**
 * Person-编辑信息
 */
class EditInfoAdapter(datas: List<PersonBean.PhotoInfoBean>, val listener: OnPhotoClickListener) : BaseRecycleAdapter<PersonBean.PhotoInfoBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent, R.layout.item_edit_info)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val photoInfo = getItemData(position)

        val sdv: SimpleDraweeView = holder.getView(R.id.sdvEditInfoImg)
        val tvSet: TextView = holder.getView(R.id.tvEditInfoSet)
        // The add entry is found by exact string match on url, so it needs no separate view type,
        // and both branches reuse the item_edit_info layout.
        if ("add" == photoInfo.url) {
            sdv.setImageURI("res://com.lorveto.travel/${R.drawable.ic_add}")
            sdv.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
            tvSet.visibility = View.GONE

            holder.setOnClickListener(R.id.rlEditInfoLayout, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener.onAddClick()
                }
            })
        } else {
            sdv.setImageURI(photoInfo.url)
            sdv.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            // Type 1 shows the set-as-avatar label unselected; any other type, 2 included, shows
            // the current-avatar label in the selected state.
            when (photoInfo.type) {
                1 -> {
                    tvSet.text = "设为头像"
                    tvSet.isSelected = false
                }
                else -> {
                    tvSet.text = "当前头像"
                    tvSet.isSelected = true
                }
            }
            tvSet.visibility = View.VISIBLE

            holder.setOnClickListener(R.id.rlEditInfoLayout, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Taps on a type 2 entry are ignored, so only other photos reach onPhotoClick
                    // with their id.
                    if(photoInfo.type != 2)
                        listener.onPhotoClick(photoInfo.id)
                }
            })
            holder.setOnLongClickListener(R.id.rlEditInfoLayout, object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    // Returning true consumes the long press so the click handler does not also
                    // fire; the listener gets the whole list plus this position.
                    listener.onLongClick(datas, position)
                    return true
                }
            })
        }
    }
}
