/*
 * Collects every Disposable returned by the lambdas given to addDisposable or its three aliases in
 * one CompositeDisposable. onCleared clears it, so the running streams stop with the ViewModel.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Keeps the subscriptions that subclasses start and disposes of them when the ViewModel is cleared. */
abstract class BaseViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * The lambda runs at once, so the subscription starts here and not later.
     */
    fun addDisposable(subscribe: () -> Disposable) {
        disposables.add(subscribe())
    }

    fun execute(subscribe: () -> Disposable) = addDisposable(subscribe)
    fun track(subscribe: () -> Disposable) = addDisposable(subscribe)
    fun addSubscription(subscribe: () -> Disposable) = addDisposable(subscribe)

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
