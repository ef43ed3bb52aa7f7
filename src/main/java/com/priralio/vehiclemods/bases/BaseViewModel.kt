/*
 * Gives view models one shared CompositeDisposable, whose subscriptions are cleared when the
 * ViewModel is cleared.
 */
package com.priralio.vehiclemods.bases

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel: ViewModel() {

    protected var disp: CompositeDisposable? = CompositeDisposable()

    override fun onCleared() {
        disp?.clear()
        super.onCleared()
    }
}
