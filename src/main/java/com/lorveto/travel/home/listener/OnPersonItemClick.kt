/*
 * Callback for a tap on a single together list entry.
 */
package com.lorveto.travel.home.listener

import com.lorveto.travel.together.bean.TogetherBean

interface OnPersonItemClick {

    fun onItemClick(togetherInfo: TogetherBean.TogetherInfoBean)
}
