/*
 * Declares three callbacks: an add action, a click identified by id, and a long press that
 * receives the whole list and its index.
 */
package com.lorveto.travel.person.listener

import com.lorveto.travel.person.bean.PersonBean

interface OnPhotoClickListener {
    fun onAddClick()
    fun onPhotoClick(id: String)
    fun onLongClick(datas: List<PersonBean.PhotoInfoBean>, position: Int)
}
