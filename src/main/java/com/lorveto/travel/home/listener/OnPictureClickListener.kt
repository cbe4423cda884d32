/*
 * Callback for a picture tap, given every URL and the tapped index.
 */
package com.lorveto.travel.home.listener

interface OnPictureClickListener {

    fun onPictureClick(urls: ArrayList<String>, position: Int)
}
