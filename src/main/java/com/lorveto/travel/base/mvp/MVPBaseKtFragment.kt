/*
 * Fragment base that creates its presenter in onCreate, attaches itself as the view, and detaches
 * it in onDestroy.
 */
package com.lorveto.travel.base.mvp

import android.os.Bundle
import com.lorveto.travel.base.BaseFragment

abstract class MVPBaseKtFragment<V : BaseView, T : BasePresenter<V>> : BaseFragment() {
    /**
     * lateinit, so reading it before onCreate throws.
     */
    protected lateinit var mPresenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        // The cast is unchecked, so subclasses must implement V themselves.
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    abstract fun createPresenter(): T
}
