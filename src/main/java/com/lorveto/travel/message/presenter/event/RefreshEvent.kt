/*
 * Singleton Observable that notifies its observers, with no argument, each time onRefresh is
 * called.
 */
package com.lorveto.travel.message.presenter.event

import java.util.Observable

/**
 * 会话刷新通知，由IMUtil的刷新监听触发
 */
class RefreshEvent private constructor() : Observable() {

    fun onRefresh() {
        setChanged()
        notifyObservers()
    }

    companion object {
        private val event = RefreshEvent()

        fun getInstance() = event
    }
}
