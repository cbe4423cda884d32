package com.lorveto.travel.base.mvp

/**
 * Contract for MVP views: a presenter reports failures through onError as text.
 */
interface BaseView {
    fun onError(error: String)

}
