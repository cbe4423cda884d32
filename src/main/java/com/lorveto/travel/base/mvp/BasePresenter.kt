/*
 * Presenter base that holds its view only through a weak reference. attachView stores the view,
 * view and isViewAttached read it, and detachView clears it. Because of the weak reference, view
 * can turn null at any time, so callers check before use.
 */
package com.lorveto.travel.base.mvp

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class BasePresenter<T> {
    private var mViewRef: Reference<T>? = null

    fun attachView(view: T) {
        mViewRef = WeakReference(view)
    }

    val view: T?
        get() = mViewRef?.get()

    val isViewAttached: Boolean
        get() = mViewRef != null && mViewRef!!.get() != null

    fun detachView() {
        if (mViewRef != null) {
            mViewRef!!.clear()
            mViewRef = null
        }
    }

}
