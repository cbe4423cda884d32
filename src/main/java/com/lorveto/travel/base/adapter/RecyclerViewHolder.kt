/*
 * View holder that inflates the given layout into the parent without attaching it. It offers
 * helpers that find a child by id and set its text, visibility, click listener or long-click
 * listener.
 */
package com.lorveto.travel.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class RecyclerViewHolder(parent: ViewGroup, layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    /**
     * Throws a NullPointerException when the id is not in this item's layout, so each helper fails
     * at once on a wrong id.
     */
    fun <T : View> getView(id: Int): T = itemView.findViewById<T>(id)!!

    fun setText(id: Int, text: CharSequence) {
        getView<TextView>(id).text = text
    }

    fun setVisible(id: Int, visibility: Int) {
        getView<View>(id).visibility = visibility
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener) {
        getView<View>(id).setOnClickListener(listener)
    }

    fun setOnLongClickListener(id: Int, listener: View.OnLongClickListener) {
        getView<View>(id).setOnLongClickListener(listener)
    }
}
