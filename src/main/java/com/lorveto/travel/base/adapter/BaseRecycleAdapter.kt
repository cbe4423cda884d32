/*
 * Base list adapter that keeps its own mutable copy of the items and a page counter; subclasses
 * supply only the view holder creation and binding.
 */
package com.lorveto.travel.base.adapter

import android.support.v7.widget.RecyclerView

/**
 * 列表适配器基类，page 为已加载的页数
 */
abstract class BaseRecycleAdapter<T>(datas: List<T>) : RecyclerView.Adapter<RecyclerViewHolder>() {
    /**
     * Copied into a new ArrayList, so addDatas and clearData never change the caller's list.
     */
    protected val datas: MutableList<T> = ArrayList(datas)
    var page = 1

    fun getItemData(position: Int): T = datas[position]

    fun addDatas(list: List<T>) {
        datas.addAll(list)
        // Counts loads: starting at 1, two addDatas calls leave page at 3, and clearData does not
        // reset it.
        page++
        notifyDataSetChanged()
    }

    fun clearData() {
        datas.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = datas.size
}
