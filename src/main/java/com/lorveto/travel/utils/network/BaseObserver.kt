/*
 * Supplies no-op completion and subscription callbacks and prints error stack traces, so
 * subclasses need only implement onNext.
 */
package com.lorveto.travel.utils.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver <T>: Observer<T> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable?) {

    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
    }
}
