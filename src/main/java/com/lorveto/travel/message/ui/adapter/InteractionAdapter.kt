/*
 * Supplies RecyclerView rows for a mutable list of InteractionBean items, passing the list to
 * BaseRecycleAdapter and building every row from the item_interaction layout.
 */
package com.lorveto.travel.message.ui.adapter

import android.view.ViewGroup
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.message.bean.InteractionBean

class InteractionAdapter(datas: MutableList<InteractionBean>) : BaseRecycleAdapter<InteractionBean>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // viewType is ignored, so every row uses this one layout.
        return RecyclerViewHolder(parent,R.layout.item_interaction)

    }
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
    }
}
